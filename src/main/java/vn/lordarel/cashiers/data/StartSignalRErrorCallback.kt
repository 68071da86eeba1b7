/*
 * Logs a SignalR error's message and cause; nothing is rethrown or emitted.
 */
package vn.lordarel.cashiers.data

import com.github.signalr4j.client.ErrorCallback
import timber.log.Timber

object StartSignalRErrorCallback : ErrorCallback {
    override fun onError(e: Throwable) {
        Timber.e("ERROR - ${e.message} - ${e.cause}")
    }
}
