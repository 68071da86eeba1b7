/*
 * Next-value callback that logs any received value, null included, at error level.
 */
package vn.lordarel.cashiers.ui.selforder

import timber.log.Timber

internal object SelfOrderPresenterSyncDataOnNext : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        Timber.e("syncData: onNext ${value}")
    }
}
