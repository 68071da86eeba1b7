/*
 * Completion callback for the room history push; it only logs.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import timber.log.Timber

object PushRoomHistoryOnComplete : () -> Unit {
    override fun invoke() {
        Timber.e("pushRoomHistory onComplete")
    }

}
