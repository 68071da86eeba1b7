/*
 * Error callback for the offline room-history insert that logs the failure through Timber at error
 * level.
 */
package vn.lordarel.cashiers.ui.shop

import timber.log.Timber

internal object InsertOfflineRoomHistoryOnError : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Timber.e("insertOfflineRoomHistory onError ${throwable.printStackTrace()}")
    }
}
