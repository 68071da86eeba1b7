/*
 * Next-value callback for the in-use positions load: it logs, then hands the emitted list to
 * action.
 */
package vn.lordarel.cashiers.ui.restaurantV2

import timber.log.Timber

class LoadUsingPositionsOnNext(val action: (List<String>) -> Unit) : (List<String?>) -> Unit {
    override fun invoke(positions: List<String?>) {
        Timber.e("loadPositionUsing onNext")
        action(positions as List<String>)
    }

}
