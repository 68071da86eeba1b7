/*
 * Completion handler that only logs, at error level, that the time-product search finished.
 */
package vn.lordarel.cashiers.ui.shop

import timber.log.Timber

internal object ActionTimeSearchComplete : () -> Unit {
    override fun invoke() {
        Timber.e("searchTimeProduct onComplete")
    }
}
