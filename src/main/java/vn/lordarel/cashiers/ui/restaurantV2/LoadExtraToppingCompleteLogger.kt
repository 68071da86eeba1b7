/*
 * Completion callback that logs a fixed error-level Timber line when the extra topping load
 * finishes.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import timber.log.Timber

object LoadExtraToppingCompleteLogger : () -> Unit {
    override fun invoke() {
        Timber.e("loadExtraToppingFromDb onComplete")
    }
}
