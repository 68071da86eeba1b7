/*
 * Logs the throwable's message for a show-notify stream error.
 */
package vn.lordarel.cashiers.data

import timber.log.Timber

object ShowNotifyOnError : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        Timber.e("showNotify: onError = ${it.message}")
    }
}
