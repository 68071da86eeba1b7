/*
 * Logs the completion of the partner update at error level.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

import timber.log.Timber

object UpdatePartnerCompleteLogger : Function0<Unit> {
    override fun invoke(): Unit {
        Timber.e("updatePartner onComplete")
    }
}
