/*
 * Builds the unconditional sync sequence: rooms, categories with product extras, partners, then
 * server events. concat runs them one after another, so each starts only when the previous one
 * completes.
 */
package vn.lordarel.cashiers.data

import io.reactivex.Observable

class SyncAllDataFull(val cashiersService: CashiersService, private val latestSync: String) :
    () -> Observable<Any> {
    override fun invoke(): Observable<Any> {
        return Observable.concat(
            cashiersService.syncRoomAndRoomGroup(latestSync),
            cashiersService.syncCategoriesAndProductExtra(latestSync),
            cashiersService.dataManager.syncPartner(latestSync),
            cashiersService.dataManager.syncServerEvent(
               SyncAllDataFullServerEvents(this)
            )
        )
    }
}
