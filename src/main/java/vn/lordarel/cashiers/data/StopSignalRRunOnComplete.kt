/*
 * Completion handler that only writes a fixed line to the error log.
 */
package vn.lordarel.cashiers.data

import timber.log.Timber

object StopSignalRRunOnComplete : () -> Unit {
    override fun invoke() {
        Timber.e("stopSignalRRun onComplete")
    }

}
