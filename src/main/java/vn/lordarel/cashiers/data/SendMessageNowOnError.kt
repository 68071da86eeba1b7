/*
 * Prints the throwable's stack trace, then logs an immediate-send error line through Timber.
 */
package vn.lordarel.cashiers.data

import timber.log.Timber

object SendMessageNowOnError : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        it.printStackTrace()
        Timber.e("sendMessage now: onError: ${Unit}")
    }
}
