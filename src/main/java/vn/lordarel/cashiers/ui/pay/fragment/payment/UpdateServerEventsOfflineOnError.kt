/*
 * Error callback for the offline server-events update; it logs the throwable, and nothing is
 * rethrown.
 */
package vn.lordarel.cashiers.ui.pay.fragment.payment

import timber.log.Timber

internal object UpdateServerEventsOfflineOnError : Function1<Throwable, Unit> {

    override fun invoke(it: Throwable) {
        Timber.e("updateServerEvents onError: $it")
    }
}
