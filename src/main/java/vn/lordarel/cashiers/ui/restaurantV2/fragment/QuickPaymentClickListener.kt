/*
 * Click handler for quick payment: the guarded form of the plain quick-payment action, passing the
 * fragment's current server event to quickPayment.pay inside checkListBeforeAction.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

import android.view.View

internal class QuickPaymentClickListener(val fragment: PageRestaurantFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.checkListBeforeAction {
            // pay runs only if the list check passes and no other action holds the flag.
            if (!fragment.isSendMenuClicked) {
                // Raised before pay, so a click arriving during the call finds it set and does
                // nothing.
                fragment.isSendMenuClicked = true
                fragment.quickPayment.pay(
                    fragment.mServerEvents
                )
                // Cleared as soon as pay returns; an exception from pay would leave it set.
                fragment.isSendMenuClicked = false
            }
        }
    }
}
