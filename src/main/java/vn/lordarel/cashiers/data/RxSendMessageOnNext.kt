/*
 * Logs each Unit emission of the send-message stream through Timber.
 */
package vn.lordarel.cashiers.data

import timber.log.Timber

object RxSendMessageOnNext : Function1<Unit, Unit> {
    override fun invoke(p1: Unit) {
        Timber.e("sendMessage: onNext")
    }
}
