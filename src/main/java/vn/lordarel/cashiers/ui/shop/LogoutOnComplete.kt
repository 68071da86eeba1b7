/*
 * Completion callback for logout that logs, then runs the action given at construction.
 */
package vn.lordarel.cashiers.ui.shop

import timber.log.Timber

internal class LogoutOnComplete(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        Timber.e("logout = onComplete")
        action.invoke()
    }
}
