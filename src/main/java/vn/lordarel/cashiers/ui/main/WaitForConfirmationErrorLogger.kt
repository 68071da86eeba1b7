/*
 * Logs the message of a failed wait-for-confirmation load at error level through Timber.
 */
package vn.lordarel.cashiers.ui.main

import timber.log.Timber

internal object WaitForConfirmationErrorLogger : (Throwable) -> Unit {

    override fun invoke(t: Throwable) =
        Timber.e("loadWaitForConfirmationAll onError: ${t.message}")
}
