/*
 * Error callback for the Rx chain in changeChooseState; it writes the failure to Timber at error
 * level.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

import timber.log.Timber

internal class ChangeChooseStateErrorLogger : Function1<Throwable, Unit> {
    /**
     * Logs the failure of the loop.
     */
    override fun invoke(it: Throwable) {
        Timber.e("loopCalculatorTime onError: $it")
    }

}
