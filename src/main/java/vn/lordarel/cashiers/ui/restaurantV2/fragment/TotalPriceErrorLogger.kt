/*
 * Logs a total-price stream failure through Timber, printing the whole throwable rather than just
 * its message.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

import timber.log.Timber

internal object TotalPriceErrorLogger : ((Throwable) -> Unit) {
    override fun invoke(throwable: Throwable) {
        Timber.e("onError: $throwable")
    }
}
