/*
 * Click handler that only dismisses the given dialog and runs no other action.
 */
package vn.lordarel.cashiers.ui.shop

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog

internal class CancelOrderDismissListener(
    private val builder: MaterialDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        builder.dismiss()
    }
}
