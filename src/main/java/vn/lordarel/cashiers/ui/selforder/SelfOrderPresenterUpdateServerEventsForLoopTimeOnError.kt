/*
 * Error callback that prints the throwable's stack trace to standard error, then logs a fixed
 * Timber message.
 */
package vn.lordarel.cashiers.ui.selforder

import timber.log.Timber

internal object SelfOrderPresenterUpdateServerEventsForLoopTimeOnError : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
        Timber.e("updateServerEvents onError: ${Unit}")
    }
}
