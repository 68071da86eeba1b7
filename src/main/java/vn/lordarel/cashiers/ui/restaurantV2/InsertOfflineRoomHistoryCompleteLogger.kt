/*
 * Completion callback that writes a fixed error-level Timber entry when the offline room history
 * insert finishes.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import timber.log.Timber

object InsertOfflineRoomHistoryCompleteLogger : () -> Unit {
    override fun invoke() {
        Timber.e("insertOfflineRoomHistory onComplete")
    }
}
