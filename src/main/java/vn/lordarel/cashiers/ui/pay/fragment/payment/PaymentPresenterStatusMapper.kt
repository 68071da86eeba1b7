/*
 * Reduces a payment result to its status flag, for use as an Rx map step.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

import io.reactivex.functions.Function

import vn.lordarel.cashiers.data.model.PayResult

object PaymentPresenterStatusMapper : Function<PayResult, Boolean> {
    override fun apply(it: PayResult) = it.status
}
