/*
 * Completion callback whose log text is identical to LoopTimeSaveCompleteLogger's, so log lines
 * alone cannot tell which one ran.
 */
package vn.lordarel.cashiers.ui.shop

import timber.log.Timber

/**
 * Stateless completion callback; logs only, with the same message as the server-events completion
 * handler.
 */
internal object RxHandlerDataPrinterOnComplete : () -> Unit {
    override fun invoke() {
        Timber.e("updateServerEvents onComplete")
    }
}
