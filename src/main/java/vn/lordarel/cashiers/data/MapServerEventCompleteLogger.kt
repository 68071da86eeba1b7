/*
 * Writes one fixed line when the stream completes. No data from the stream goes into it.
 */
package vn.lordarel.cashiers.data

import timber.log.Timber

/**
 * onComplete handler that only logs, at error level, on completion.
 */
internal object MapServerEventCompleteLogger : () -> Unit {
    override fun invoke() {
        Timber.e("getMapServerEvent: onComplete")
    }
}
