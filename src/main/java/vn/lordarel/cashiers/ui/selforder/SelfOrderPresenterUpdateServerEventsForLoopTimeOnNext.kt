/*
 * Next-value callback that ignores its nullable Boolean result and only logs a fixed message.
 */
package vn.lordarel.cashiers.ui.selforder

import timber.log.Timber

internal object SelfOrderPresenterUpdateServerEventsForLoopTimeOnNext : (Boolean?) -> Unit {
    override fun invoke(result: Boolean?) {
        Timber.e("updateServerEvents onNext")
    }
}
