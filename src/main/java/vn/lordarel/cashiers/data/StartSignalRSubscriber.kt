/*
 * Opens a SignalR connection to the "SaleHub" hub and reports its progress through an RxJava
 * emitter. subscribe first calls stopSignalRRun, then builds a HubConnection and stores it on
 * cashiersService. It registers the error, connected, closed and received callbacks, creates the
 * hub proxy and starts the connection over server-sent events, blocking until the start completes.
 * "NotifyFromSaleHub" messages are parsed into ServerEvents and passed both to the service's
 * listener and to sendMessage, using isRunLoop as the sync flag.
 */
package vn.lordarel.cashiers.data

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import com.github.signalr4j.client.Action
import com.github.signalr4j.client.Credentials
import com.github.signalr4j.client.ErrorCallback
import com.github.signalr4j.client.Logger
import com.github.signalr4j.client.MessageReceivedHandler
import com.github.signalr4j.client.hubs.HubConnection
import com.github.signalr4j.client.transport.ClientTransport
import com.github.signalr4j.client.transport.ServerSentEventsTransport
import org.json.JSONObject
import vn.lordarel.cashiers.data.model.ServerEvents

import timber.log.Timber

class StartSignalRSubscriber(
    private val cashiersService: CashiersService,
    private val isRunLoop: Boolean
) :
    ObservableOnSubscribe<Any> {
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        Timber.e("Start SignalR")
        // Starts true and is set false only when setup throws; finally emits it, so a failed start
        // ends with false after any earlier true values.
        var isStop = true
        run {
            try {
                // Runs before a new HubConnection replaces cashiersService.mHubConnection.
                cashiersService.stopSignalRRun()
                val logger = Logger { message, _ -> Timber.d(message) }

                /* When the server is wrapped in a reverse proxy, it may require authentication. SignalR handles that through the 'credentials' object. To add a credentials object: */
                val credentials =
                    Credentials { request -> request.addHeader("signalr", "aaabbbccc") }

                /* The SignalR server can get traced to the logger instance for debugging purposes. To enable tracing: */cashiersService.mHubConnection = HubConnection(cashiersService.signalRUrl(), cashiersService.preferencesHelper.sessionSetting.signalRQueryString(), true, logger)

                // The credentials add a "signalr" header to requests made by this connection.
                cashiersService.mHubConnection?.setCredentials(credentials)

                /* Register your callbacks to receive the corresponding messages from the server. */
                cashiersService.mHubConnection?.error(
                    ErrorCallback { error ->
                    Timber.e("SignalR error ${error.message}")
                })
                // This is one of up to three places that emit true, along with the done action and
                // finally, so subscribers can see true several times.
                cashiersService.mHubConnection?.connected(
                    Runnable {
                    Timber.e("Connection established")
                    run {
                        emitter.onNext(true)
                    }
                })
                cashiersService.mHubConnection?.closed(
                    Runnable {
                    Timber.e("Connection closed")
                })
                // Expects text like {"method":"NotifyFromSaleHub","args":[{...}]}; a missing
                // "method" or "args" key throws and is caught below.
                cashiersService.mHubConnection?.received(MessageReceivedHandler { data ->
                    try {
                        Timber.e("Message Received: $data")
                        val text = data.asString
                        val method = JSONObject(text).getString("method")
                        if (method.isNullOrEmpty()) {
                            return@MessageReceivedHandler
                        }
                        val args = JSONObject(text).getJSONArray("args")
                        when (method) {
                            "NotifyFromSaleHub" -> {
                                // Strips the outer brackets, so "[{...}]" becomes "{...}"; an
                                // empty args array gives "" and the message is dropped.
                                val data = args.toString().trimStart('[').trimEnd(']')
                                if (data.isEmpty()) {
                                    return@MessageReceivedHandler
                                }
                                val message: ServerEvents =
                                    cashiersService.gson.fromJson(args.toString().trimStart('[').trimEnd(']'), ServerEvents::class.java)
                                cashiersService.onReceiverListener.invoke(message)
                                // Each event is delivered twice, first to the listener and then to
                                // sendMessage.
                                cashiersService.sendMessage(serverEvents = message, isSync = isRunLoop)
                            }
                            "UpdatePrinterStatusFromSaleHub" ->
                                Timber.e("UpdatePrinterStatusFromSaleHub $args")
                            else -> Timber.e("$method $args")
                        }
                    } catch (e: Exception) {
                        // Parse failures are only printed, so one bad message leaves the
                        // connection and emitter untouched.
                        e.printStackTrace()
                    }
                })

                /* Create a proxy to the 'SaleHub' SignalR Hub and start the connection. */
                cashiersService.mHubProxy =
                    cashiersService.mHubConnection?.createHubProxy("SaleHub")
                // Forces the server-sent events transport, which logs through the connection's own
                // logger.
                val clientTransport2: ClientTransport =
                    ServerSentEventsTransport(cashiersService.mHubConnection?.getLogger())
                val signalRFuture = cashiersService.mHubConnection?.start(clientTransport2)
                // get() blocks the subscribing thread until start finishes; a failed start throws
                // here and goes to the catch.
                signalRFuture?.done(Action<Void> { emitter.onNext(true) })?.get()
            } catch (e: Exception) {
                e.printStackTrace()
                isStop = false
                // In loop mode the error is swallowed and only false is emitted; otherwise onError
                // ends the stream, and RxJava drops the onNext from finally.
                if (!isRunLoop) emitter.onError(e)
            } finally {
                emitter.onNext(isStop)
            }
        }
    }
}
