/*
 * Applies freshly loaded server events to the shop fragment. The new object first takes the old
 * room name, then becomes the fragment's current events, and the hosting activity then refreshes
 * its product search list state.
 */
package vn.lordarel.cashiers.ui.shop.fragment

import vn.lordarel.cashiers.data.model.ServerEvents
import vn.lordarel.cashiers.ui.shop.ShopContract

/**
 * Result of `loadJsonContent`: the loaded events replace the bill's.
 */
internal class LoadedServerEventsApplier(
    private val events: ServerEvents,
    private val fragment: PageShopFragment
) : (ServerEvents) -> Unit {
    override fun invoke(it: ServerEvents) {
        // The incoming object replaces the stored events, so the room name would be lost unless
        // copied from the previous instance first.
        it.roomName = events.roomName
        // Assigned only after the room name is copied, so the fragment never holds events that
        // lack it.
        fragment.mServerEvents = it
        (fragment.mShopActivity as ShopContract.View).updateCurrentStateInListSearchProduct()
    }
}
