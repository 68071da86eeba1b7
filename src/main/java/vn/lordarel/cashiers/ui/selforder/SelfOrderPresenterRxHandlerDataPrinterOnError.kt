/*
 * Error callback that prints the throwable's stack trace to standard error, then writes a fixed
 * Timber message.
 */
package vn.lordarel.cashiers.ui.selforder

import timber.log.Timber

internal object SelfOrderPresenterRxHandlerDataPrinterOnError : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
        Timber.e("updateServerEvents onError: ${Unit}")
    }
}
