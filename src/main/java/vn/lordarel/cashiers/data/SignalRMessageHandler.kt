/*
 * Handles each JSON message from the SignalR connection by parsing it twice with Gson: first as
 * SignalRResponse to read the method name m, then as the matching model. For ShowNotify,
 * restaurant cashiers get the message lines joined into one text notification. Every other method
 * is read as RealTime and passed to the service's real-time update, but only if the application
 * currently accepts SignalR data. All effects go through connection.service.
 */
package vn.lordarel.cashiers.data

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import io.reactivex.exceptions.UndeliverableException
import com.github.signalr4j.client.MessageReceivedHandler
import timber.log.Timber
import vn.lordarel.cashiers.CashierApplication
import vn.lordarel.cashiers.data.model.Notify
import vn.lordarel.cashiers.data.model.RealTime
import vn.lordarel.cashiers.data.model.SignalRResponse

class SignalRMessageHandler(private val connection: SignalRConnection) : MessageReceivedHandler {
    override fun onMessageReceived(element: JsonElement?) {
        Timber.d("RECEIVED: $element")
        try {
            val gson = GsonBuilder().create()
            // check whether the message is a ShowNotify message
            val message = gson.fromJson<SignalRResponse>(
                element, object : TypeToken<SignalRResponse>() {}.type
            )
            // A null m, or any name other than ShowNotify, goes to the RealTime branch.
            when (message.m) {
                "ShowNotify" -> {
                    // Non-restaurant cashiers drop ShowNotify messages before they are parsed
                    // further.
                    if (!connection.service.dataManager.isRestaurantCashier())
                        return

                    val notify = gson.fromJson<Notify>(
                        element, object : TypeToken<Notify>() {}.type
                    )

                    // A newline follows every line, so the lines "a" and "b" give "a\nb\n".
                    var msg = ""
                    notify.message.forEach {
                        msg += it + "\n"
                    }

                    // The notification is shown only if there is at least one line and the user
                    // has turned on receiving messages from the server.
                    if (notify.message.isNotEmpty() && connection.service.preferencesHelper.receiveMessageFromServer) {
                        connection.service.showNotify(msg)
                    }
                }
                else -> {
                    val realTime = gson.fromJson<RealTime>(
                        element, object : TypeToken<RealTime>() {}.type
                    )

                    // The update runs only when all three checks pass: there is at least one
                    // event, checkUpdateRealTime returns true and the application's receiveSignalR
                    // flag is set.
                    if (realTime.serverEventList.isNotEmpty()) {
                        if (realTime.checkUpdateRealTime()) {
                            val isReceiveSignalR =
                                (connection.service.applicationContext as CashierApplication).receiveSignalR
                            if (isReceiveSignalR)
                                connection.service.updateRealTime(realTime)
                        }
                    }
                }
            }
        } catch (e: UndeliverableException) {
            // Only UndeliverableException is caught here; other exceptions, such as Gson parse
            // errors, reach the caller.
            e.printStackTrace()
        }
    }
}
