/*
 * Chooses whether an incoming real-time event list is written through the data manager, returning
 * that write's Observable or null when skipped. An empty stored list leads to an insert; otherwise
 * the first stored event is checked by version and content.
 */
package vn.lordarel.cashiers.data

import io.reactivex.Observable
import vn.lordarel.cashiers.data.model.RealTime
import vn.lordarel.cashiers.data.model.ServerEvents

internal class UpdateRealTimeObservable(val service: CashiersService) :
        (RealTime, List<ServerEvents>, ServerEvents, Int) -> Observable<ServerEvents>? {
    override fun invoke(realTime: RealTime, listServerEvents: List<ServerEvents>, serverEventServer: ServerEvents, serverVersion: Int): Observable<ServerEvents>? {
        return if (listServerEvents.isEmpty()) {
            service.dataManager.insertOrUpdateServerEvent(realTime.serverEventList, UpdateRealTimeInsertHandler(this))
        } else {
            val server = listServerEvents.first()
            // Skip when the stored event is newer or its content is unchanged
            if (serverVersion < server.version || serverEventServer.jsonContentString == server.jsonContentString) {
                null
            } else {
                // Emits the room name on the toast subject, with an underscore appended when
                // realTime.m is "UpdateSelf".
                service.mSubjectToast.onNext("${server.jsonContent.roomName}${if (realTime.m == "UpdateSelf") "_" else ""}")
                service.dataManager.insertOrUpdateServerEvent(realTime.serverEventList, UpdateRealTimeSendHandler(this))
            }
        }
    }
}
