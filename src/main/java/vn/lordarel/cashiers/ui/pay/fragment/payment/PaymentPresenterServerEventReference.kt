/*
 * Wraps the presenter's serverEvents property as a get/set pair so other code can read and replace
 * it.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

import vn.lordarel.cashiers.data.model.ServerEvents

class PaymentPresenterServerEventReference(
    private val presenter: PaymentPresenter
) {
    fun get()  = presenter.serverEvents

    fun set(value: ServerEvents?) {
        // The cast throws when value is null.
        presenter.serverEvents = value as ServerEvents
    }
}
