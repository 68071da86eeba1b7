/*
 * Per-item step of the cook print: each PrintCook sets the Ref.BooleanRef and goes to the view's
 * printServ together with the presenter's context and preferences; when PrintCookCompleteHandler
 * holds the same Ref, it sees the flag at completion.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

import kotlin.jvm.internal.Ref

import timber.log.Timber

import vn.lordarel.cashiers.data.model.PrintCook

class PrintCookJobStarter(
    private val isExistWaite: Ref.BooleanRef,
    private val presenter: PaymentPresenter,
    private val actionDone: () -> Unit
) : (PrintCook) -> Unit {
    override operator fun invoke(cook: PrintCook) {
        Timber.e("handlerDataPrinter onNext")
        // Records that at least one job was sent, so completion picks the matching message.
        isExistWaite.element = true
        // Starts one print action per emitted PrintCook.
        presenter.view.printServ.startActionPrintCookV2(presenter.context, presenter.preferencesHelper, cook)
    }
}
