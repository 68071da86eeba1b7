/*
 * Error callback for the provisional-print update; the throwable ends here, and only its toString
 * reaches the log.
 */
package vn.lordarel.cashiers.ui.shop

import timber.log.Timber

/**
 * Logs the error only, with no stack trace, unlike the other error handlers.
 */
internal object ProvisionalPrintSaveErrorLogger : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Timber.e("updateServerEventsPrintProvisional onError: $it")
    }
}
