/*
 * Completion callback for the payment message send; it only logs.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import timber.log.Timber

object PaymentSendMessageOnComplete : () -> Unit {
    override fun invoke() {
        Timber.e("paymentSendMessage: onComplete")
    }

}
