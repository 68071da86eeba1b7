/*
 * Handles each [ChangeTable, ServerEvents] pair. It sends the event to the view when the app is
 * online, sets the shared change flag, and passes both items to the presenter's printer handler.
 */
package vn.lordarel.cashiers.ui.main

import kotlin.jvm.internal.Ref
import timber.log.Timber
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.data.model.ChangeTable
import vn.lordarel.cashiers.data.model.ServerEvents

class ChangeTableOfflineHandler(
    val presenter: MainPresenter,
    private val isChange: Ref.BooleanRef,
    private val lastServerEvent: Ref.ObjectRef<ServerEvents?>
) : (List<Any>) -> Unit {

    override fun invoke(value: List<Any>) {
        Timber.e("changeTableOffline onNext")

        if ((presenter.context.applicationContext as CashierApplication).isOnline()) {
            presenter.view.sendMessageNow(value[1] as ServerEvents)
        }

        isChange.element = true

        presenter.handlerDataPrinter(value[0] as ChangeTable, value[1] as ServerEvents, lastServerEvent.element, ShowChangeTableToast(this))

        // This is updated only after handlerDataPrinter, so that call receives the event from the
        // previous pair rather than this one.
        lastServerEvent.element = value[1] as ServerEvents
    }

}
