/*
 * Sends the current server event to the parent presenter's handlerDataPrinter every time it is
 * invoked.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

private class SendMenuAction(private val fragment: PageRestaurantFragment) : () -> Unit {
    override fun invoke() {
        // Same as the click consumer but with neither the isSendMenuClicked nor the list check.
        fragment.parentPresenter.handlerDataPrinter(fragment.mServerEvents)
    }
}
