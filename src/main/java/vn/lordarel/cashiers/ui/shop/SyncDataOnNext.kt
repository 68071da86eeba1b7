/*
 * Serves as an item callback whose only effect is one error-level Timber log entry.
 */
package vn.lordarel.cashiers.ui.shop

import timber.log.Timber

/**
 * Ignores the emitted item, so any value, including null, only triggers a log line.
 */
internal object SyncDataOnNext : (Any?) -> Unit {
    override fun invoke(item: Any?) {
        Timber.e("syncData: onNext")
    }
}
