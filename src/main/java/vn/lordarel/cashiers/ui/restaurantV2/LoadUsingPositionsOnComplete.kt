/*
 * Completion callback for the in-use positions load; it only logs.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import timber.log.Timber

object LoadUsingPositionsOnComplete : () -> Unit {
    override fun invoke() {
        Timber.e("loadPositionUsing onComplete")
    }

}
