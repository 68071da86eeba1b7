/*
 * Completion callback for the provisional-print server-events update; it only writes a log line.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

import timber.log.Timber

internal object UpdateServerEventsPrintProvisionalOnComplete : Function0<Unit> {

    override fun invoke() {
        Timber.e("updateServerEventsPrintProvisional onComplete")
    }
}
