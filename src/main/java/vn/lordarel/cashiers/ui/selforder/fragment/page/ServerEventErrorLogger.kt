/*
 * Prints the throwable's stack trace, then logs an update-failure message through Timber at error
 * level.
 */
package vn.lordarel.cashiers.ui.selforder.fragment.page

import timber.log.Timber

internal object ServerEventErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        it.printStackTrace()
        Timber.e("updateCurrentServerEvent: onError ${Unit}")
    }
}
