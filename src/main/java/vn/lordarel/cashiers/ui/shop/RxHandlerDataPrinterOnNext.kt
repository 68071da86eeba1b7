/*
 * Next-item callback that logs one fixed message for each Boolean emitted.
 */
package vn.lordarel.cashiers.ui.shop

import timber.log.Timber

internal object RxHandlerDataPrinterOnNext : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        Timber.e("updateServerEvents onNext")
    }

}
