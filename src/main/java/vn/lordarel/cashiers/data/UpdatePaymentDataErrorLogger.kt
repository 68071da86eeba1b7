/*
 * Error callback logging any Throwable through Timber as an updatePaymentData failure.
 */
package vn.lordarel.cashiers.data

import timber.log.Timber

internal object UpdatePaymentDataErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Timber.e("updatePaymentData onError $throwable")
    }
}
