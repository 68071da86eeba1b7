/*
 * onNext callback for the changeChooseState chain; the chain emits exactly once, so each call logs
 * one line.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

import timber.log.Timber

internal class ChangeChooseStateNextLogger : Function1<Unit, Unit> {
    /**
     * Logs each emission as an error-level line.
     */
    override fun invoke(unit: Unit) {
        Timber.e("loopCalculatorTime onNext")
    }

}
