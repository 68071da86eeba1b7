/*
 * Completion callback that logs the end of the offline room-history insert stream.
 */
package vn.lordarel.cashiers.ui.shop

import timber.log.Timber

internal object InsertOfflineRoomHistoryOnComplete : () -> Unit {
    override fun invoke() {
        Timber.e("insertOfflineRoomHistory onComplete")
    }
}
