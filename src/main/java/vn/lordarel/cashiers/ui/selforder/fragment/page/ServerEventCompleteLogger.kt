/*
 * Logs through Timber at error level that the server event update completed.
 */
package vn.lordarel.cashiers.ui.selforder.fragment.page

import timber.log.Timber

internal object ServerEventCompleteLogger : Function0<Unit> {
    override fun invoke() {
        Timber.e("updateCurrentServerEvent: onComplete")
    }
}
