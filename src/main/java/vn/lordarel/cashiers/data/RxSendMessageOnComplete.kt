/*
 * Logs completion of the send-message stream through Timber at error level.
 */
package vn.lordarel.cashiers.data

import timber.log.Timber

object RxSendMessageOnComplete : Function0<Unit> {
    override fun invoke() {
        Timber.e("sendMessage: onComplete")
    }
}
