/*
 * Logs a fixed line for each inserted room history and ignores the emitted, possibly null, value.
 */
package vn.lordarel.cashiers.ui.selforder

import timber.log.Timber
import vn.lordarel.cashiers.data.model.RoomHistory

internal object InsertOfflineRoomHistoryNext : (RoomHistory?) -> Unit {
    override fun invoke(it: RoomHistory?) {
        Timber.e("insertOfflineRoomHistory onNext")
    }
}
