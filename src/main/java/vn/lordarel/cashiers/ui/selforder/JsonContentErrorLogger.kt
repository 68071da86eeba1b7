/*
 * Error handler for the JsonContent load. It returns normally after its output and never rethrows.
 */
package vn.lordarel.cashiers.ui.selforder

import timber.log.Timber

/**
 * Prints the stack trace, then logs a fixed message without details.
 */
internal object JsonContentErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        p1.printStackTrace()
        Timber.e("loadJsonContent onError: $Unit")
    }
}
