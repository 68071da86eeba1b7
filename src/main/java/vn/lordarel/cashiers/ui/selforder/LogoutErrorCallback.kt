/*
 * Error handler for logout. It prints the stack trace and logs, then calls action exactly as
 * LogoutCompleteCallback does on completion.
 */
package vn.lordarel.cashiers.ui.selforder

import timber.log.Timber

/**
 * Runs the same follow-up action on error, so failure proceeds like success.
 */
internal class LogoutErrorCallback(private val action: () -> Unit) : Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        p1.printStackTrace()
        Timber.e("onError = onError: $Unit")
        action()
    }
}
