/*
 * Logs an error-level Timber line when the time-product search completes.
 */
package vn.lordarel.cashiers.ui.selforder

import timber.log.Timber

internal object ActionTimeProductComplete : () -> Unit {
    override fun invoke() {
        Timber.e( "searchTimeProduct onComplete")
    }
}
