/*
 * Completion handler that only logs, at error level, that the pending-order count finished.
 */
package vn.lordarel.cashiers.ui.shop

import timber.log.Timber

internal object PendingOrderComplete : () -> Unit {
    override fun invoke() {
        Timber.e("countPendingOrder onComplete")
    }
}
