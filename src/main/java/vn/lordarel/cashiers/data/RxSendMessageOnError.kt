/*
 * Prints the throwable's stack trace, then logs a send-message error line through Timber.
 */
package vn.lordarel.cashiers.data

import timber.log.Timber

object RxSendMessageOnError : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        it.printStackTrace()
        Timber.e("sendMessage: onError: ${Unit}")
    }
}
