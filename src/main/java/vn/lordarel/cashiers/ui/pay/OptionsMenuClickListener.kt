/*
 * On click, asks the payment fragment for input and routes the result through
 * OptionsMenuTimeAction, and without a payment fragment no dialog opens.
 */
package vn.lordarel.cashiers.ui.pay

import android.view.View

internal class OptionsMenuClickListener(private val activity: PayActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val paymentFragment = activity.findPaymentFragment()
        paymentFragment?.showInputDialog(OptionsMenuTimeAction(activity))

    }

}
