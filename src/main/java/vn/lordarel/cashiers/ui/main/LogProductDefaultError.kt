/*
 * Error callback that prints the stack trace, then logs the throwable at error level.
 */
package vn.lordarel.cashiers.ui.main

import timber.log.Timber

object LogProductDefaultError : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        error.printStackTrace()
        Timber.e("getProductDefault onError ${error}")
    }
}
