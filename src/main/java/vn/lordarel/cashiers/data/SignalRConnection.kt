/*
 * Each call to start builds a fresh HubConnection for the service, registers the error, connected,
 * closed and message callbacks, and stores the proxy and connection on the service. It then starts
 * over server-sent events. The Observable's emitter goes to StartSignalRConnected and
 * SignalRFutureDone, which report the outcome to the subscriber.
 */
package vn.lordarel.cashiers.data

import com.github.signalr4j.client.hubs.HubConnection
import com.github.signalr4j.client.transport.ServerSentEventsTransport
import io.reactivex.Observable

/**
 * The service's connection to the SaleHub of the shop's server: it signs its requests with the
 * session (SignalRCredentials) and hands every hub message to SignalRMessageHandler.
 */
class SignalRConnection(val service: CashiersService) {

    /**
     * Replaces any open connection with a new one. Emits true once connected and completes when the
     * start has finished; a failed start is the stream's error.
     */
    fun start(): Observable<Boolean> {
        // Nothing happens until someone subscribes, and each subscription stops the running
        // connection and opens a new one.
        return Observable.create { emitter ->
            service.stopSignalRRun()
            val connection = HubConnection(service.signalRUrl(),
                    service.preferencesHelper.sessionSetting.signalRQueryString(), true, SignalRLogger)
            connection.setCredentials(SignalRCredentials(this))
            connection.error(StartSignalRErrorCallback)
            connection.connected(StartSignalRConnected(emitter))
            connection.closed(StartSignalRDisconnected)
            connection.received(SignalRMessageHandler(this))
            // These are stored before start is called, so the service holds this connection even
            // while it is connecting or if it then fails.
            service.mHubProxy = connection.createHubProxy(HUB_NAME)
            service.mHubConnection = connection
            // If the emitter is already disposed, tryOnError drops the error instead of sending it
            // to the RxJava global handler.
            connection.start(ServerSentEventsTransport(SignalRLogger))
                    .done(SignalRFutureDone<Void>(emitter))
                    .onError { emitter.tryOnError(it) }
        }
    }

    companion object {
        const val HUB_NAME = "SaleHub"
    }
}
