/*
 * Logs completion of the show-notify stream through Timber.
 */
package vn.lordarel.cashiers.data

import timber.log.Timber

object ShowNotifyOnComplete : Function0<Unit> {
    override fun invoke() {
        Timber.e("showNotify: onComplete")
    }
}
