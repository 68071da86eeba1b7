/*
 * Fills each newly assigned event's content with its position and room, keeps or closes the extra
 * panel depending on whether the selected item still matches, then passes the event to the
 * fragment's menu and the activity's channel.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import vn.lordarel.cashiers.data.model.ServerEvents

class PageRestaurantFragmentServerEventsObservable(initialValue: ServerEvents, private val fragment: PageRestaurantFragment) : ObservableProperty<ServerEvents>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: ServerEvents, newValue: ServerEvents) {
        try {
            val jsonContent = newValue.jsonContent
            // copy table info from the event into its content
            jsonContent.pos = newValue.position
            jsonContent.roomId = newValue.roomId
            jsonContent.roomName = newValue.roomName
            jsonContent.convertMoreAttributesToObject()
            // A negative index skips the check; otherwise the panel stays open only if the index
            // is in range and that item's id is unchanged.
            if (fragment.mExtraIndex >= 0) {
                val orderDetails = jsonContent.orderDetails
                if (fragment.mExtraIndex < orderDetails.size && orderDetails[fragment.mExtraIndex].safeId == fragment.mProductIdExtra) {
                    // Marks only the item at the index as chosen and clears all others.
                    orderDetails.mapIndexed { index, product ->
                        product.isChooseState = index == fragment.mExtraIndex
                    }
                } else {
                    fragment.mRestaurantV2Activity.hideExtraFragment()
                }
            }
            fragment.setupMenuConfirmed(newValue)
            fragment.mRestaurantV2Activity.setChannel(jsonContent.channelId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
