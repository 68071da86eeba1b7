/*
 * Completion callback that logs at error level that countPendingOrder finished.
 */
package vn.lordarel.cashiers.ui.main

import timber.log.Timber

object LogPendingOrderComplete : () -> Unit {
    override fun invoke() {
        Timber.e("countPendingOrder onComplete")
    }
}
