/*
 * Completion callback that logs the end of the room-history push stream.
 */
package vn.lordarel.cashiers.ui.shop

import timber.log.Timber

internal object PushRoomHistoryOnComplete : () -> Unit {
    override fun invoke() {
        Timber.e("pushRoomHistory onComplete")
    }
}
