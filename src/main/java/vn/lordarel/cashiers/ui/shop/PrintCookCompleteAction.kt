/*
 * Completion step for the kitchen print stream, paired with PrintCookCallback through the same
 * BooleanRef.
 */
package vn.lordarel.cashiers.ui.shop

import kotlin.jvm.internal.Ref
import timber.log.Timber

internal class PrintCookCompleteAction(
    private val isExistWaite: Ref.BooleanRef,
    private val presenter: ShopPresenter
) : () -> Unit {
    override fun invoke() {
        Timber.e("handlerDataPrinter onComplete")
        // True only if the callback saw at least one job; then stored server events are pushed,
        // the shop list reloads and a done message shows.
        if (isExistWaite.element) {
            presenter.mServerEvents?.let {
                presenter.updateServerEvents(it)
            }
            presenter.view.currentPage?.adapterShop?.reloadAll()
            presenter.view.showMessagePrintCookDone()
        } else {
            presenter.view.showMessagePrintCookDoned()
        }
    }
}
