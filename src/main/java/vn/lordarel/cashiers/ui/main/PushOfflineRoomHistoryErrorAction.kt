/*
 * Error callback for the offline room history push; prints the stack trace, then logs.
 */
package vn.lordarel.cashiers.ui.main

import timber.log.Timber

val PushOfflineRoomHistoryErrorAction: (Throwable) -> Unit = {
        it.printStackTrace()
    Timber.e("pushOfflineRoomHistory onError ${Unit}")
}
