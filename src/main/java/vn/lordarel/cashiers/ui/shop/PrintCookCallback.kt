/*
 * Runs once for each emitted kitchen print job. It hands the job to the print service of the
 * presenter's view, so that view must be a BaseActivity or the cast throws ClassCastException.
 */
package vn.lordarel.cashiers.ui.shop

import kotlin.jvm.internal.Ref
import timber.log.Timber
import vn.lordarel.cashiers.data.model.PrintCook
import vn.lordarel.cashierspos365.ui.basic.BaseActivity

internal class PrintCookCallback(
    private val isExistWaite: Ref.BooleanRef,
    private val presenter: ShopPresenter
) : (PrintCook) -> Unit {
    override fun invoke(cook: PrintCook) {
        Timber.e("handlerDataPrinter onNext")
        // Shared with PrintCookCompleteAction, which reads this flag on completion to learn
        // whether any job was emitted.
        isExistWaite.element = true
        (presenter.view as BaseActivity).printServ.startActionPrintCookV2(
            presenter.context,
            presenter.preferencesHelper,
            cook
        )
    }
}
