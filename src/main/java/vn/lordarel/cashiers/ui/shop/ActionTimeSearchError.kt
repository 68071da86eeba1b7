/*
 * Error handler that prints the throwable's stack trace to standard error, then logs a fixed
 * message at error level.
 */
package vn.lordarel.cashiers.ui.shop

import timber.log.Timber

internal object ActionTimeSearchError : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        it.printStackTrace()
        Timber.e("searchTimeProduct onError ${Unit}")
    }
}
