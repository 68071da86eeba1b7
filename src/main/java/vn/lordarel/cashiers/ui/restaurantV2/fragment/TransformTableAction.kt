/*
 * Opens the transform-table screen for the current server event, giving it only the room id and
 * position; no order details are passed.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

private class TransformTableAction(private val fragment: PageRestaurantFragment) : () -> Unit {
    override fun invoke() {
        //action transform table
        val serverEventsTmp = fragment.mServerEvents
        // Same as the guarded transform action but skips checkListBeforeAction.
        fragment.mRestaurantV2Activity.goTransformActivity(
            serverEventsTmp.roomId,
            serverEventsTmp.position
        )
    }
}
