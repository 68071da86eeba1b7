package vn.lordarel.cashiers.data

import timber.log.Timber

/**
 * Completion handler for the payment data update that only logs a line.
 */
object UpdatePaymentDataOnComplete : () -> Unit {
    override fun invoke() {
        Timber.e("updatePaymentData onComplete")
    }

}
