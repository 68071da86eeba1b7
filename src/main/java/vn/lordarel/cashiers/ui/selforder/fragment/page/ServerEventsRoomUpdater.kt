/*
 * Takes an incoming server event, copies the room name from the captured event onto it, stores it
 * on the fragment, then has the activity refresh its product search list.
 */
package vn.lordarel.cashiers.ui.selforder.fragment.page

import vn.lordarel.cashiers.data.model.ServerEvents

internal class ServerEventsRoomUpdater(
    private val events: ServerEvents,
    private val fragment: PageSelfFragment,
) : Function1<ServerEvents, Unit> {
    override fun invoke(it: ServerEvents) {
        it.roomName = events.roomName
        fragment.mServerEvents = it
        fragment.mSelfActivity.updateCurrentStateInListSearchProduct()
    }
}
