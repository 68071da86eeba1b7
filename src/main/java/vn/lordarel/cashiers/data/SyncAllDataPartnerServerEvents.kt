/*
 * Server-event handler for the partner sync path; it passes each event to sendMessage with isSync
 * true.
 */
package vn.lordarel.cashiers.data

import vn.lordarel.cashiers.data.model.ServerEvents

class SyncAllDataPartnerServerEvents(private val syncAll: SyncAllDataByPermission) :
    (ServerEvents) -> Unit {
    override fun invoke(it: ServerEvents) {
        syncAll.cashiersService.sendMessage(serverEvents = it, isSync = true)
    }
}
