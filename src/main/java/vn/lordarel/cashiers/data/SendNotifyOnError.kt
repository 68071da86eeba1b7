/*
 * Prints the stack trace, then logs an error line for the notify-sending stream.
 */
package vn.lordarel.cashiers.data

import timber.log.Timber

object SendNotifyOnError : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        it.printStackTrace()
        Timber.e("sendMessage now: onError: ${Unit}")
    }
}
