/*
 * Error callback for the payment message send; it logs the throwable's string form.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import timber.log.Timber

object PaymentSendMessageOnError : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.e("paymentSendMessage: onError: ${error}")
    }

}
