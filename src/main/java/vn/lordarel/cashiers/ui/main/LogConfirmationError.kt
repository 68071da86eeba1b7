/*
 * Error callback that logs a fixed message; the throwable itself is not logged.
 */
package vn.lordarel.cashiers.ui.main

import timber.log.Timber

object LogConfirmationError: (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.e("checkWaitForConfirmation onError")
    }
}
