/*
 * Next-item callback for the offline room-history insert that logs one fixed message for each
 * RoomHistory emitted.
 */
package vn.lordarel.cashiers.ui.shop

import timber.log.Timber

import vn.lordarel.cashiers.data.model.RoomHistory

internal object InsertOfflineRoomHistoryOnNext : (RoomHistory) -> Unit {
    override fun invoke(history: RoomHistory) {
        Timber.e("insertOfflineRoomHistory onNext")
    }
}
