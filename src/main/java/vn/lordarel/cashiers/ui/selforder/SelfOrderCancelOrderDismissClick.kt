/*
 * Click handler that only dismisses the given dialog and runs no other action.
 */
package vn.lordarel.cashiers.ui.selforder

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog

internal class SelfOrderCancelOrderDismissClick(
    private val builder: MaterialDialog,
) : View.OnClickListener {
    override fun onClick(view: View) {
        builder.dismiss()
    }
}
