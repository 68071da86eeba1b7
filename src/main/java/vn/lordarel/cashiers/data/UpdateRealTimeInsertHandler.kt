/*
 * Insert-branch callback for insertOrUpdateServerEvent that sends each written event through the
 * parent's service with isSync true.
 */
package vn.lordarel.cashiers.data

import vn.lordarel.cashiers.data.model.ServerEvents

internal class UpdateRealTimeInsertHandler(private val parent: UpdateRealTimeObservable) : (ServerEvents) -> Unit {
    override fun invoke(inserted: ServerEvents) {
        parent.service.sendMessage(serverEvents = inserted, isSync = true)
    }
}
