/*
 * Click listener that marks the fragment's payment method as changed and opens the choose-active
 * dialog, handing the pick to QrAccountChoiceHandler.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

import android.view.View

import vn.lordarel.cashierspos365.ui.basic.BaseActivity

internal class QrCodeClickListener(
    val fragment: PaymentFragment,
    val activity: BaseActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.isChangedMethod = true
        fragment.showDialogChooseActive(action = QrAccountChoiceHandler(this))
    }
}
