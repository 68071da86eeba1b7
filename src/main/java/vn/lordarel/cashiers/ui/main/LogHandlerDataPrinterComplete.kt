/*
 * Completion callback that logs at error level that handlerDataPrinter finished.
 */
package vn.lordarel.cashiers.ui.main

import timber.log.Timber

object LogHandlerDataPrinterComplete: () -> Unit {
    override fun invoke() {
        Timber.e("handlerDataPrinter onComplete")
    }
}
