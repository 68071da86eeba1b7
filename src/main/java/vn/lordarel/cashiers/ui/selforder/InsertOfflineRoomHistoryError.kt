/*
 * Prints the stack trace of an offline room history insert failure, then logs a fixed line.
 */
package vn.lordarel.cashiers.ui.selforder

import timber.log.Timber

internal object InsertOfflineRoomHistoryError : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        error.printStackTrace()
        Timber.e( "insertOfflineRoomHistory onError ${Unit}")
    }
}
