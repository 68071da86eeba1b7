/*
 * Reads the Ref.BooleanRef that PrintCookJobStarter sets for each job, when both are built on one
 * instance, to choose between showMessagePrintCookDone and showMessagePrintCookDoned on the
 * presenter's view.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

import kotlin.jvm.internal.Ref

import timber.log.Timber

class PrintCookCompleteHandler(
    private val isExistWaite: Ref.BooleanRef,
    private val presenter: PaymentPresenter,
    private val actionDone: () -> Unit
) : () -> Unit {
    override operator fun invoke() {
        Timber.e("handlerDataPrinter onComplete")
        // The flag stays false only when nothing was emitted, for example with an empty product
        // list.
        if (isExistWaite.element){
            presenter.view.showMessagePrintCookDone()
        }else{
            presenter.view.showMessagePrintCookDoned()
        }
        // Runs after the message on both paths.
        actionDone()
    }
}
