/*
 * Handles each PrintCook ticket by setting the shared Ref flag, which HandlerDataPrinterOnComplete
 * reads later, and then starting printing through the view's printServ. This class only sets the
 * flag and never clears it.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import kotlin.jvm.internal.Ref
import vn.lordarel.cashiers.data.model.PrintCook

class HandlerDataPrinterOnNext(
    private val isExistWaite: Ref.BooleanRef,
    private val presenter: RestaurantV2Presenter
) : (PrintCook) -> Unit {
    override fun invoke(cook: PrintCook) {
        timber.log.Timber.e("handlerDataPrinter onNext")
        isExistWaite.element = true
        presenter.view.printServ.startActionPrintCookV2(
            presenter.context,
            presenter.preferencesHelper,
            cook
        )
    }
}
