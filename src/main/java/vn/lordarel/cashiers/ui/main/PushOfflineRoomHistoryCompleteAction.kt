/*
 * Completion callback for pushing offline room history, which only logs.
 */
package vn.lordarel.cashiers.ui.main

import timber.log.Timber

val PushOfflineRoomHistoryCompleteAction: () -> Unit = {
    Timber.e("pushOfflineRoomHistory onComplete")
}
