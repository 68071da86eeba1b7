/*
 * Forwards SignalR library log output to Timber at info level, writing the message and its level
 * as two lines.
 */
package vn.lordarel.cashiers.data

import com.github.signalr4j.client.LogLevel
import com.github.signalr4j.client.Logger
import timber.log.Timber

object SignalRLogger : Logger {
    override fun log(s: String, logLevel: LogLevel) {
        Timber.i("message = $s")
        Timber.i("level   = $logLevel")
    }
}
