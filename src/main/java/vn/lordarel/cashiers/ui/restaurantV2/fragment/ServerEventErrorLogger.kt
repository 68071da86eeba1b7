/*
 * Logs a failed server-event update through Timber at error level, printing only the throwable's
 * message, which may be null.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

import timber.log.Timber

internal object ServerEventErrorLogger : ((Throwable) -> Unit) {
    override fun invoke(throwable: Throwable) {
        Timber.e("updateCurrentServerEvent: onError ${throwable.message}")
    }
}
