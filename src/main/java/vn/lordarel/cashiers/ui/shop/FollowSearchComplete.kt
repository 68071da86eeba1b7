/*
 * Completion handler that only logs, at error level, that the followed-product search finished.
 */
package vn.lordarel.cashiers.ui.shop

import timber.log.Timber

internal object FollowSearchComplete : () -> Unit {
    override fun invoke() {
        Timber.e("searchProductFollow onComplete")
    }
}
