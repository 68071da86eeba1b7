/*
 * Error callback that only logs the throwable's string form at error level.
 */
package vn.lordarel.cashiers.ui.servedV2.fragment


import timber.log.Timber

internal object ErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        Timber.e("onError: $p1")
    }
}
