/*
 * Stateless singleton (Throwable) -> Unit error callback; it reports the error and never rethrows
 * it.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

import timber.log.Timber

object GetStatusPaymentErrorLogger : (Throwable) -> Unit {
    override operator fun invoke(it: Throwable) {
        // Prints the stack trace, then logs the error tag.
        it.printStackTrace()
        Timber.e("getStatusPayment onError ${Unit}")
    }
}
