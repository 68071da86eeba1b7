/*
 * Passes the throwable itself to Timber, so its stack trace is logged with the fixed text. Nothing
 * is retried or rethrown here, so the failure ends with this log line.
 */
package vn.lordarel.cashiers.data

import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * Error end of the stream of orders received from the server: the error is logged, as the
 * message handler itself already catches what it can.
 */
object ServerEventPairHandlerWithContext : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Timber.e(t, "onReceiverMessageFromServer")
    }
}
