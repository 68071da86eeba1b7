/*
 * Next-item callback for the offline room history insert that logs a fixed line and ignores the
 * emitted value.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import timber.log.Timber
import vn.lordarel.cashiers.data.model.RoomHistory

object InsertOfflineRoomHistoryNextLogger : (RoomHistory?) -> Unit {
    override fun invoke(roomHistory: RoomHistory?) {
        // The roomHistory argument, null or not, is not read.
        Timber.e("insertOfflineRoomHistory onNext")
    }
}
