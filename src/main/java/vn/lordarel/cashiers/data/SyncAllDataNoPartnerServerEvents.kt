/*
 * Server-event handler for the sync path without partners; it passes each event to sendMessage
 * with isSync true.
 */
package vn.lordarel.cashiers.data

import vn.lordarel.cashiers.data.model.ServerEvents

class SyncAllDataNoPartnerServerEvents(private val syncAll: SyncAllDataByPermission) :
    (ServerEvents) -> Unit {
    override fun invoke(it: ServerEvents) {
        syncAll.cashiersService.sendMessage(serverEvents = it, isSync = true)
    }
}
