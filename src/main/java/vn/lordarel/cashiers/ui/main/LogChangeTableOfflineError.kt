/*
 * Error callback that prints the stack trace, then logs the throwable at error level.
 */
package vn.lordarel.cashiers.ui.main

import timber.log.Timber

object LogChangeTableOfflineError : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        it.printStackTrace()
        Timber.e("changeTableOffline onError ${it}")
    }
}
