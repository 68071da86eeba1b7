/*
 * Menu entry for transforming a table: inside checkListBeforeAction it reads the current server
 * event and opens the transform screen with its room id and position.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

internal class TransformTableMenuAction(val fragment: PageRestaurantFragment) : () -> Unit {
    override fun invoke() {
        // The transform screen opens only if checkListBeforeAction runs the block.
        fragment.checkListBeforeAction {
            //action transform table
            val serverEventsTmp = fragment.mServerEvents
            fragment.mRestaurantV2Activity.goTransformActivity(
                serverEventsTmp.roomId,
                serverEventsTmp.position
            )
        }
    }
}
