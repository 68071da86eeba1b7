/*
 * Error callback for the in-use positions load; it logs only the throwable's message.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import timber.log.Timber

object LoadUsingPositionsOnError : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Timber.e("loadPositionUsing onError: ${it.message}")
    }

}
