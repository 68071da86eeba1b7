/*
 * Error callback for the provisional-print server-events update; it logs the throwable without
 * rethrowing it.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

import timber.log.Timber

internal object UpdateServerEventsPrintProvisionalOnError : Function1<Throwable, Unit> {

    override fun invoke(it: Throwable) {
        Timber.e("updateServerEventsPrintProvisional onError: $it")
    }
}
