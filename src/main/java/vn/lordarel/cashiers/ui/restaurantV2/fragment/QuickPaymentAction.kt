/*
 * Runs quick payment for the current server event with no list check, holding isSendMenuClicked
 * during the call so a nested send or pay is turned away.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

private class QuickPaymentAction(private val fragment: PageRestaurantFragment) : () -> Unit {
    override fun invoke() {
        if (!fragment.isSendMenuClicked) {
            fragment.isSendMenuClicked = true
            // The flag is cleared right after pay returns, so it blocks only re-entry during that
            // call.
            fragment.quickPayment.pay(fragment.mServerEvents)
            fragment.isSendMenuClicked = false
        }
    }
}
