/*
 * Click handler for a dialog's apply button: it runs the given action first, then dismisses the
 * dialog.
 */
package vn.lordarel.cashiers.ui.shop

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog

internal class CancelOrderApplyListener(
    private val handlerAction: () -> Unit,
    private val builder: MaterialDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        handlerAction()
        builder.dismiss()
    }
}
