/*
 * Adds a fixed User-Agent header and a session cookie to each SignalR request it prepares. It
 * reads the session id from the connection's preferences on every call, so a changed session
 * applies to later requests.
 */
package vn.lordarel.cashiers.data

import com.github.signalr4j.client.Credentials
import com.github.signalr4j.client.http.Request

class SignalRCredentials(private val connection: SignalRConnection) : Credentials {
    override fun prepareRequest(request: Request) {
        request.addHeader("User-Agent", "com.vnpt.posio365")
        request.addHeader("Cookie", "ss-id=${connection.service.preferencesHelper.sessionId}")
    }
}
