/*
 * Completion handler for logout. The log line is written before action runs, so it appears even if
 * action throws.
 */
package vn.lordarel.cashiers.ui.selforder

import timber.log.Timber

/**
 * Runs the supplied action after logging when logout completes.
 */
internal class LogoutCompleteCallback(private val action: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        Timber.e("logout = onComplete")
        action()
    }
}
