/*
 * Error callback that prints the throwable's stack trace, then writes one error-level log line
 * through Timber.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import kotlin.jvm.internal.Lambda

import timber.log.Timber

internal object RxHandlerDataPrinterOnError : Lambda<Unit>(1), (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        it.printStackTrace()
        Timber.e("updateServerEvents onError: " + Unit)
    }
}
