/*
 * Logs, through Timber at error level, that the server-event update completed.
 */
package vn.lordarel.cashiers.ui.restaurantV2.fragment

import timber.log.Timber

internal object ServerEventCompleteLogger : (() -> Unit) {
    override fun invoke() {
        Timber.e("updateCurrentServerEvent: onComplete")
    }
}
