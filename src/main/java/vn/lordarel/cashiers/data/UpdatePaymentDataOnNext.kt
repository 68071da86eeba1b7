package vn.lordarel.cashiers.data

import timber.log.Timber

/**
 * Next-value handler for the payment data update that ignores the Boolean and logs a line.
 */
object UpdatePaymentDataOnNext : (Boolean?) -> Unit {
    override fun invoke(value: Boolean?) {
        Timber.e("updatePaymentData onNext")
    }

}
