/*
 * Error callback for the printer data stream that prints the throwable's stack trace, then writes
 * a fixed error-level Timber entry.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import kotlin.Unit
import timber.log.Timber

object HandlerDataPrinterErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        error.printStackTrace()
        Timber.e("handlerDataPrinter onError: ${Unit}")
    }
}
