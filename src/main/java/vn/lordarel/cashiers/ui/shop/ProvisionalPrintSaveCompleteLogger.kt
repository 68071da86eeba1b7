/*
 * Completion callback for the provisional-print update, a single stateless object, so one instance
 * serves every subscription.
 */
package vn.lordarel.cashiers.ui.shop

import timber.log.Timber

/**
 * Logs completion of the provisional-print server-event update; no further action.
 */
internal object ProvisionalPrintSaveCompleteLogger : () -> Unit {
    override fun invoke() {
        Timber.e("updateServerEventsPrintProvisional onComplete")
    }
}
