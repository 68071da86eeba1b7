/*
 * Completion callback that logs a fixed error-level Timber line when the JSON content load
 * finishes.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import timber.log.Timber

object LoadJsonContentCompleteLogger : () -> Unit {
    override fun invoke() {
        Timber.e("loadJsonContent onComplete")
    }
}
