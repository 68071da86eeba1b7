/*
 * Error handler that logs the throwable's message and does nothing else.
 */
package vn.lordarel.cashiers.data

import timber.log.Timber

object StopSignalRRunOnError : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Timber.e("stopSignalRRun onError ${it.message}")
    }

}
