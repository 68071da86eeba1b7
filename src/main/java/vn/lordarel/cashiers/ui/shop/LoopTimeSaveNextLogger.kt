/*
 * Per-item callback for the server-events update; every emission writes the same Timber line.
 */
package vn.lordarel.cashiers.ui.shop

import timber.log.Timber

/**
 * Result is ignored, whether true, false or null; only logs.
 */
internal object LoopTimeSaveNextLogger : (Boolean?) -> Unit {
    override fun invoke(result: Boolean?) {
        Timber.e("updateServerEvents onNext")
    }
}
