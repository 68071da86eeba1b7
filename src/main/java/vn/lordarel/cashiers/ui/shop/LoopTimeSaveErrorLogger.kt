/*
 * Error handler for the server-events update; the logged text embeds the throwable's toString, so
 * class and message appear.
 */
package vn.lordarel.cashiers.ui.shop

import timber.log.Timber

/**
 * Prints the stack trace, then logs; the error is never propagated.
 */
internal object LoopTimeSaveErrorLogger : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        it.printStackTrace()
        Timber.e("updateServerEvents onError: $it")
    }
}
