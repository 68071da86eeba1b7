/*
 * Opens the split-table screen for the current server event with no list check, passing its room
 * id, position and order details.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

private class SplitTableAction(private val fragment: PageRestaurantFragment) : () -> Unit {
    override fun invoke() {
        // action split table
        val serverEventsTmp = fragment.mServerEvents
        // The order details are copied into a new list so the split screen gets its own list, not
        // the live one.
        fragment.mRestaurantV2Activity.goSplitActivity(
            serverEventsTmp.roomId,
            serverEventsTmp.position,
            ArrayList(serverEventsTmp.jsonContent.orderDetails)
        )
    }
}
