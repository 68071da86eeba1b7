/*
 * Handles a logout error by printing the throwable's stack trace, logging through Timber, then
 * running the given action.
 */
package vn.lordarel.cashiers.ui.main

import timber.log.Timber

internal class LogoutOnError(
    private val action: () -> Unit
) : (Throwable) -> Unit {

    override fun invoke(t: Throwable) =
        t.printStackTrace().also {
            Timber.e("onError = onError: $it")
        }.let {
            action()
        }
}
