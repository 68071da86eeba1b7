/*
 * Click handler for the confirm button: it runs the cancel action first and then dismisses the
 * dialog, so if the action throws, the dialog stays open.
 */
package vn.lordarel.cashiers.ui.selforder

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog

internal class SelfOrderCancelOrderConfirmClick(
    private val handlerAction: SelfOrderCancelOrderAction,
    private val builder: MaterialDialog,
) : View.OnClickListener {
    override fun onClick(view: View) {
        handlerAction()
        builder.dismiss()
    }
}
