/*
 * Completion callback for the server-events update; it writes a single error-level Timber line.
 */
package vn.lordarel.cashiers.ui.shop

import timber.log.Timber

/**
 * Completion only logs; nothing downstream is triggered here.
 */
internal object LoopTimeSaveCompleteLogger : () -> Unit {
    override fun invoke() {
        Timber.e("updateServerEvents onComplete")
    }
}
