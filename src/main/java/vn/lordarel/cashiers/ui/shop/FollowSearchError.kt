/*
 * Error handler that logs the throwable's message at error level, without a stack trace.
 */
package vn.lordarel.cashiers.ui.shop

import timber.log.Timber

internal object FollowSearchError : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Timber.e("searchProductFollow onError ${it.message}")
    }
}
