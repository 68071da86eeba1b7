/*
 * Error callback taking a Throwable: prints its stack trace, then logs a fixed Timber error line.
 */
package vn.lordarel.cashiers.ui.selforder

import timber.log.Timber

internal object SelfOrderPresenterRunWaitImageOnError : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
        Timber.e("runWaitImage: onError ${Unit}")
    }
}
