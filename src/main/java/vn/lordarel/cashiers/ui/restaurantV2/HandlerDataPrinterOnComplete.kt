/*
 * Runs when the print stream completes. The Ref flag it shares with HandlerDataPrinterOnNext tells
 * whether any ticket was sent, and that picks which of two messages is shown.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import kotlin.jvm.internal.Ref
import vn.lordarel.cashiers.ui.custom.recycle.RecycleContract

class HandlerDataPrinterOnComplete(
    private val isExistWaite: Ref.BooleanRef,
    private val presenter: RestaurantV2Presenter
) : () -> Unit  {
    override fun invoke() {
        timber.log.Timber.e("handlerDataPrinter onComplete")
        // The flag is true only after some onNext has run; in that case mServerEvents, if present,
        // is passed to updateServerEvents and the confirmed-menu adapter is reloaded.
        if (isExistWaite.element) {
            presenter.mServerEvents?.let { presenter.updateServerEvents(it) }
            presenter.view.getCurrentPage().let {
                (it.adapterMenuConfirmed as RecycleContract.Adapter).reloadAll()
            }
            presenter.view.showMessagePrintCookDone()
        } else {
            presenter.view.showMessagePrintCookDoned()
        }
    }

}
