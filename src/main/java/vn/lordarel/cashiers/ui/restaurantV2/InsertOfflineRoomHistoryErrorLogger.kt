/*
 * Error callback for the offline room history insert that prints the stack trace, then logs a
 * fixed Timber message.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import kotlin.Unit
import timber.log.Timber

object InsertOfflineRoomHistoryErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
        Timber.e("insertOfflineRoomHistory onError ${Unit}")
    }
}
