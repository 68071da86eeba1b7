/*
 * Error handler for the image-session load; it neither rethrows nor prints anything more.
 */
package vn.lordarel.cashiers.ui.selforder

import timber.log.Timber

/**
 * Logs a fixed message; the throwable's details are dropped entirely.
 */
internal object ImageSessionErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        Timber.e("loadImageSession onError")
    }
}
