/*
 * Error handler that logs the throwable's string form at error level.
 */
package vn.lordarel.cashiers.ui.shop

import timber.log.Timber

internal object PendingOrderError : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Timber.e("countPendingOrder onError $it")
    }
}
