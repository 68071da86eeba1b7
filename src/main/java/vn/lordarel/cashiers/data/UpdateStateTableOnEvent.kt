/*
 * Passes each event to dataManager.updateStateTable, along with a PostUpdateStateRoom callback
 * bound to this handler and that event.
 */
package vn.lordarel.cashiers.data

import vn.lordarel.cashiers.data.model.ServerEvents

internal class UpdateStateTableOnEvent(val service: CashiersService) : (ServerEvents) -> Unit {
    override fun invoke(events: ServerEvents) {
        service.dataManager.updateStateTable(events, PostUpdateStateRoom(this, events))
    }
}
