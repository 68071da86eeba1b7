/*
 * Forwards each synced ServerEvents to the service's sendMessage, always flagged as a sync.
 */
package vn.lordarel.cashiers.data

import vn.lordarel.cashiers.data.model.ServerEvents

class SyncAllDataFullServerEvents(private val syncAll: SyncAllDataFull) :
    (ServerEvents) -> Unit {
    override fun invoke(it: ServerEvents) {
        syncAll.cashiersService.sendMessage(serverEvents = it, isSync = true)
    }
}
