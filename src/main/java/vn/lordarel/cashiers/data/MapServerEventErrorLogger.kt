/*
 * Writes one fixed line for any failure. Every error type produces the same text.
 */
package vn.lordarel.cashiers.data

import timber.log.Timber

/**
 * onError handler that logs a fixed message; the throwable is not logged.
 */
internal object MapServerEventErrorLogger : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Timber.e("getMapServerEvent: onError")
    }
}
