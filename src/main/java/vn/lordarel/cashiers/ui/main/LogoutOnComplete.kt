/*
 * Logs logout completion as an error-level Timber message, then runs the given action.
 */
package vn.lordarel.cashiers.ui.main

import timber.log.Timber

internal class LogoutOnComplete(
    private val action: () -> Unit
) : () -> Unit {

    override fun invoke() {
        Timber.e("logout = onComplete")
        action()
    }
}
