/*
 * Error callback that logs the throwable's string form at error level, without a stack trace.
 */
package vn.lordarel.cashiers.ui.main

import timber.log.Timber

object LogPendingOrderError : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.e("countPendingOrder onError " + error)
    }
}
