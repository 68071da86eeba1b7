/*
 * Error callback for the image session load that logs a fixed message.
 */
package vn.lordarel.cashiers.ui.shop

import timber.log.Timber

internal object LoadImageSessionOnError : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Timber.e("loadImageSession onError")
    }
}
