/*
 * Menu entry for splitting a table: inside checkListBeforeAction it reads the current server event
 * and opens the split screen with its room id, position and a copy of its order details, so the
 * event is the one current when the block runs.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

internal class SplitTableMenuAction(val fragment: PageRestaurantFragment) : () -> Unit {
    override fun invoke() {
        // The split screen opens only if checkListBeforeAction runs the block.
        fragment.checkListBeforeAction {
            // action split table
            val serverEventsTmp = fragment.mServerEvents
            // Passes a copy of the order details, so the split screen does not share the live
            // list.
            fragment.mRestaurantV2Activity.goSplitActivity(
                serverEventsTmp.roomId,
                serverEventsTmp.position,
                ArrayList(serverEventsTmp.jsonContent.orderDetails)
            )
        }
    }
}
