/*
 * Error handler for the extra-topping load. The throwable's message, or null, goes into one log
 * line.
 */
package vn.lordarel.cashiers.ui.selforder

import timber.log.Timber

/**
 * Logs only the message, so the stack trace is never printed.
 */
internal object ExtraToppingLoadErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        Timber.e("loadExtraToppingFromDb onError ${p1.message}")
    }
}
