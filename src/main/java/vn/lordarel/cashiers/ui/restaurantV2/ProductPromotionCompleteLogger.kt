/*
 * Completion callback that logs a fixed error-level Timber line when the product promotion load
 * finishes.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import timber.log.Timber

object ProductPromotionCompleteLogger : () -> Unit {
    override fun invoke() {
        Timber.e("loadProductPromotionFromDb onComplete")
    }
}
