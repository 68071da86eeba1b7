/*
 * Logs each delete-payment emission; the Boolean value itself is never read.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

import timber.log.Timber

object PaymentPresenterDeletePaymentOnNext : (Boolean) -> Unit {
    override operator fun invoke(b: Boolean) {
        Timber.e("deletePayment onNext")
    }
}
