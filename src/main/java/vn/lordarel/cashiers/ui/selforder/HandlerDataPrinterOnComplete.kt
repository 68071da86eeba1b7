/*
 * Runs when the print stream completes and chooses the user feedback from the BooleanRef flag that
 * HandlerDataPrinterOnNext sets for each job.
 */
package vn.lordarel.cashiers.ui.selforder

import kotlin.jvm.internal.Ref
import timber.log.Timber
import vn.lordarel.cashiers.ui.custom.recycle.RecycleContract

internal class HandlerDataPrinterOnComplete(
    private val isExistWaite: Ref.BooleanRef,
    private val presenter: SelfOrderPresenter,
    private val number: String?
) : () -> Unit {
    override fun invoke() {
        Timber.e( "handlerDataPrinter onComplete")
        // True means at least one job was sent. Server events go to updateServerEvents only when
        // mServerEvents is non-null, the page adapter reloads, and the done message shows.
        if (isExistWaite.element) {
            presenter.mServerEvents?.apply {
                presenter.updateServerEvents(this)
            }
            presenter.view.getCurrentPage()?.let {
                (it.adapterSelf as RecycleContract.Adapter).reloadAll()
            }
            presenter.view.showMessagePrintCookDone()
        } else presenter.view.showMessagePrintCookDoned()
    }
}
