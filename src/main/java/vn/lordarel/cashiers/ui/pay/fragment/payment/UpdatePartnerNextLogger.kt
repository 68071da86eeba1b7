/*
 * Logs each partner-update emission. The Boolean value itself is ignored.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

import timber.log.Timber

object UpdatePartnerNextLogger : Function1<Boolean, Unit> {
    override fun invoke(p0: Boolean): Unit {
        Timber.e("updatePartner onNext")
    }
}
