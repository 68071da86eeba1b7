/*
 * Singleton callback taking a Throwable: it writes the throwable's toString through Timber at
 * error level and does not rethrow it.
 */
package vn.lordarel.cashiers.ui.main

import kotlin.Unit

import timber.log.Timber

/**
 * Error callback for the printer-data stream; it only logs, so the failure ends that stream
 * without any retry.
 */
object LogHandlerDataPrinterError : Function1<Throwable, Unit>
{
    override fun invoke(it: Throwable)
    {
        Timber.e("handlerDataPrinter onError: $it")
    }
}
