/*
 * Sends each emitted PrintCook to the view's print service after setting the flag that
 * HandlerDataPrinterOnComplete reads. The view must be a BaseActivity or the cast throws
 * ClassCastException.
 */
package vn.lordarel.cashiers.ui.selforder

import kotlin.jvm.internal.Ref
import timber.log.Timber
import vn.lordarel.cashiers.data.PrintService
import vn.lordarel.cashiers.data.model.PrintCook
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

internal class HandlerDataPrinterOnNext internal constructor(
    private val isExistWaite: Ref.BooleanRef,
    private val presenter: SelfOrderPresenter,
    private val number: String?
) : (PrintCook) -> Unit {
    override fun invoke(it: PrintCook) {
        Timber.e( "handlerDataPrinter onNext")
        isExistWaite.element = true
        (presenter.view as BaseActivity).printServ.startActionPrintCookV2(
            presenter.context, presenter.preferencesHelper, it
        )
    }
}
