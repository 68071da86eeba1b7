/*
 * Logs the completion of saving offline payment data at error level.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

import timber.log.Timber

object SaveOfflinePaymentCompleteLogger : Function0<Unit> {
    override fun invoke(): Unit {
        Timber.e("saveOfflinePaymentData onComplete")
    }
}
