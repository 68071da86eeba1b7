/*
 * Builds the full sync sequence, choosing its sources by read permission. When getReadPermission
 * contains "Partner", partner sync runs between the product sync and the server-event sync;
 * otherwise it is left out. concat starts each source only after the previous one completes, so an
 * error stops every source after it.
 */
package vn.lordarel.cashiers.data

import io.reactivex.Observable

class SyncAllDataByPermission(
    val cashiersService: CashiersService,
    private val latestSync: String
) :
    () -> Observable<Any> {
    override fun invoke(): Observable<Any> {
        if (cashiersService.dataManager.getReadPermission().contains("Partner")) {
            return Observable.concat(
                cashiersService.syncRoomAndRoomGroup(latestSync),
                cashiersService.syncCategoriesAndProductExtra(latestSync),
                cashiersService.dataManager.syncPartner(latestSync),
                cashiersService.dataManager.syncServerEvent(
                    SyncAllDataPartnerServerEvents(this)
                )
            )
        }
        // This is the same order as above without syncPartner; server events are still routed to
        // sendMessage.
        return Observable.concat(
            cashiersService.syncRoomAndRoomGroup(latestSync),
            cashiersService.syncCategoriesAndProductExtra(latestSync),
            cashiersService.dataManager.syncServerEvent(
                SyncAllDataNoPartnerServerEvents(this)
            )
        )
    }
}
