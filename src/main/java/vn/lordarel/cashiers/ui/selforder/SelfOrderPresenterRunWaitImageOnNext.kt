/*
 * Next-value callback that logs each tick, null included, at Timber error level.
 */
package vn.lordarel.cashiers.ui.selforder

import timber.log.Timber

internal object SelfOrderPresenterRunWaitImageOnNext : (Long?) -> Unit {
    override fun invoke(tick: Long?) {
        Timber.e("runWaitImage: onNext ${tick}")
    }
}
