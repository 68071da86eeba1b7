/*
 * Writes one fixed line at error level once loading the promotions completes.
 */
package vn.lordarel.cashiers.data

import timber.log.Timber

/**
 * onComplete handler for loading promotions from the database; only logs.
 */
internal object ProductPromotionLoadCompleteLogger : () -> Unit {
    override fun invoke() {
        Timber.e("loadProductPromotionFromDb onComplete")
    }
}
