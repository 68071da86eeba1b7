/*
 * Prints the stack trace of a print-pipeline error and logs a fixed Timber line.
 */
package vn.lordarel.cashiers.ui.selforder

import timber.log.Timber

internal object PrintErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        error.printStackTrace()
        Timber.e( "handlerDataPrinter onError: ${Unit}")
    }
}
