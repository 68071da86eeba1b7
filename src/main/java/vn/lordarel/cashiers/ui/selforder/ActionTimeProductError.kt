/*
 * Prints the stack trace of a time-product search failure, then logs a fixed Timber line.
 */
package vn.lordarel.cashiers.ui.selforder

import timber.log.Timber

internal object ActionTimeProductError : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        error.printStackTrace()
        Timber.e( "searchTimeProduct onError ${Unit}")
    }
}
