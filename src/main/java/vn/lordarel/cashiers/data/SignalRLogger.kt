package vn.lordarel.cashiers.data

import microsoft.aspnet.signalr.client.LogLevel
import microsoft.aspnet.signalr.client.Logger
import timber.log.Timber

/**
 * Forwards library log lines to Timber at info level, ignoring the given level.
 */
object SignalRLogger : Logger {
    override fun log(s: String, logLevel: LogLevel) {
        Timber.i("message = $s")
        Timber.i("level   = $logLevel")
    }
}
