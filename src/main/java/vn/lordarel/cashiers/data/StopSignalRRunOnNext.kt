/*
 * Next-value handler that ignores its value and only logs a line.
 */
package vn.lordarel.cashiers.data

import timber.log.Timber

object StopSignalRRunOnNext : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        Timber.e("stopSignalRRun onNext")
    }

}
