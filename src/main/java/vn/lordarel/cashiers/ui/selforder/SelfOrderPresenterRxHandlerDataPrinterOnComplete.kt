/*
 * Completion callback that only writes one fixed message to the Timber error log.
 */
package vn.lordarel.cashiers.ui.selforder

import timber.log.Timber

internal object SelfOrderPresenterRxHandlerDataPrinterOnComplete : () -> Unit {
    override fun invoke() {
        Timber.e("updateServerEvents onComplete")
    }
}
