/*
 * Stamps a fixed points-to-value rate, given at construction, onto each server event's JSON
 * content in an Rx map.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

import io.reactivex.functions.Function

import vn.lordarel.cashiers.data.model.ServerEvents

class PaymentPresenterPointToValueMapper(
    private val pointToValue: Float
) : Function<ServerEvents, ServerEvents> {
    override fun apply(severEvent: ServerEvents): ServerEvents {
        // Mutates the event in place and returns the same instance.
        severEvent.jsonContent.pointToValue = pointToValue
        return severEvent
    }
}
