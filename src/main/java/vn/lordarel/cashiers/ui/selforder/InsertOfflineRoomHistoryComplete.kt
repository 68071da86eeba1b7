/*
 * Logs an error-level Timber line when the offline room history insert completes.
 */
package vn.lordarel.cashiers.ui.selforder

import timber.log.Timber

internal object InsertOfflineRoomHistoryComplete : () -> Unit {
    override fun invoke() {
        Timber.e("insertOfflineRoomHistory onComplete")
    }
}
