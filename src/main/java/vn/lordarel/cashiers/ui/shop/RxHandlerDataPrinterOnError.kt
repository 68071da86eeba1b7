/*
 * Error callback doing exactly what LoopTimeSaveErrorLogger does, so the two leave identical
 * output when a failure occurs.
 */
package vn.lordarel.cashiers.ui.shop

import timber.log.Timber

/**
 * Error callback that prints the stack trace and logs; it never rethrows.
 */
internal object RxHandlerDataPrinterOnError : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        it.printStackTrace()
        Timber.e("updateServerEvents onError: $it")
    }
}
