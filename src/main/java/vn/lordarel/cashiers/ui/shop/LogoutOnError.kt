/*
 * Error callback for logout that logs the failure, then runs the same kind of injected action as
 * on completion, so the follow-up happens even when logout fails.
 */
package vn.lordarel.cashiers.ui.shop

import timber.log.Timber

internal class LogoutOnError(private val action: () -> Unit) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Timber.e("onError = onError: ${throwable.printStackTrace()}")
        action.invoke()
    }
}
