/*
 * Error callback for the printer data stream that logs the failure through Timber at error level.
 */
package vn.lordarel.cashiers.ui.shop

import timber.log.Timber

internal object HandlerDataPrinterOnError : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Timber.e("handlerDataPrinter onError: ${throwable.printStackTrace()}")
    }
}
