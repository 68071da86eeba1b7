/*
 * Error callback for the extra topping load that logs only the throwable's message, with no stack
 * trace.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import timber.log.Timber

object LoadExtraToppingErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // A throwable with no message is logged as the text null.
        Timber.e("loadExtraToppingFromDb onError ${throwable.message}")
    }
}
