/*
 * Next-value callback for the server-events update; it logs and ignores the Boolean it receives.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import timber.log.Timber

object RxHandlerDataPrinterOnNext : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        Timber.e("updateServerEvents onNext")
    }
}
