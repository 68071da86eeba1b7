/*
 * Completion callback for the offline server-events update; it only writes a log line.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

import timber.log.Timber

internal object UpdateServerEventsOfflineOnComplete : Function0<Unit> {

    override fun invoke() {
        Timber.e("updateServerEvents onComplete")
    }
}
