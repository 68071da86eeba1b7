/*
 * Completion callback that posts UpdateStateRoom on the service bus, unless the event is the -101
 * placeholder.
 */
package vn.lordarel.cashiers.data

import vn.lordarel.cashiers.data.model.ServerEvents

internal class PostUpdateStateRoom(private val parent: UpdateStateTableOnEvent, private val event: ServerEvents) : () -> Unit {
    override fun invoke() {
        if (event.roomId != -101) {
            parent.service.bus.post(BusEvent.UpdateStateRoom())
        }
    }
}
