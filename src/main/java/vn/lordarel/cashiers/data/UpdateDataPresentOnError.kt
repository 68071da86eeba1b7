/*
 * Error handler for the presentation update that logs the throwable's message.
 */
package vn.lordarel.cashiers.data

import timber.log.Timber

object UpdateDataPresentOnError : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Timber.e("updateDataPresent: onError = ${it.message}")
    }

}
