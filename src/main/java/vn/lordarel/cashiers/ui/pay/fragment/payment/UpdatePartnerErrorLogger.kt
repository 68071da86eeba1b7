/*
 * Handles a partner-update error. It prints the stack trace, then logs an error-level message.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

import timber.log.Timber

object UpdatePartnerErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable): Unit {
        it.printStackTrace()
        Timber.e("updatePartner onError ${Unit}")
    }
}
