/*
 * Logs each Unit emission of the immediate send stream through Timber.
 */
package vn.lordarel.cashiers.data

import timber.log.Timber

object SendMessageNowOnNext : Function1<Unit, Unit> {
    override fun invoke(p1: Unit) {
        Timber.e("sendMessage now: onNext")
    }
}
