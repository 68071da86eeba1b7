/*
 * Logs completion of the total-price stream through Timber at error level.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

import timber.log.Timber

internal object TotalPriceCompleteLogger : (() -> Unit) {
    override fun invoke() {
        Timber.e("onComplete")
    }
}
