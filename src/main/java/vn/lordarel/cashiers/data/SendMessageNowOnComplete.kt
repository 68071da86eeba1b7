/*
 * Logs completion of the immediate send stream through Timber at error level.
 */
package vn.lordarel.cashiers.data

import timber.log.Timber

object SendMessageNowOnComplete : Function0<Unit> {
    override fun invoke() {
        Timber.e("sendMessage now: onComplete")
    }
}
