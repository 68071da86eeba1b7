/*
 * Error callback for the session ping that logs the failure through Timber.
 */
package vn.lordarel.cashiers.ui.shop

import timber.log.Timber

internal object PingSessionOnError : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Timber.e("pingSession onError ${throwable.printStackTrace()}")
    }
}
