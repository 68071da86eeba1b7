// Stand-in for the shop back end's SignalR hub "SaleHub" (ASP.NET SignalR 2.x, client protocol 1.3), in
// its plainest working form: negotiate, connect over Server-Sent Events, send by POST, abort. A table's
// order (server event) sent by one device is stored and handed to the other devices of its branch.
package standin.server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

class SignalRHub(private val shop: ShopServer) {

    private class Client(val token: String, val branchId: String) {
        val outbox = LinkedBlockingQueue<String>()
        @Volatile var open = true
    }

    private val clients = ConcurrentHashMap<String, Client>()
    private val messageId = AtomicLong()
    private val gson = Gson()

    /** Serves the hub under /signalr of the shop's server. */
    fun install(server: HttpServer) {
        server.createContext("/signalr") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                exchange.close()
            }
        }
    }

    /** A notice for the devices of a branch (shown by their floating notification). */
    fun showNotify(branchId: Long, lines: List<String>) {
        broadcast(branchId.toString(), null, invocation("ShowNotify", JsonArray().also { a -> lines.forEach { a.add(it) } }))
    }

    private fun handle(exchange: HttpExchange) {
        // The negotiate reply leaves out ConnectionTimeout, TransportConnectTimeout and
        // LongPollDelay, which an ASP.NET SignalR 2.x server sends.
        val query = query(exchange.requestURI.rawQuery)
        // Any transport the client names is answered as Server-Sent Events, and reconnect opens a
        // fresh stream with an empty outbox, so messages broadcast while a device was away are
        // lost. An ASP.NET SignalR 2.x server also serves long polling and forever frames, and on
        // reconnect replays missed messages from the client's messageId.
        when (exchange.requestURI.path.substringAfterLast('/')) {
            "negotiate" -> json(exchange, jo(
                "Url" to "/signalr", "ConnectionToken" to UUID.randomUUID().toString(), "ConnectionId" to UUID.randomUUID().toString(),
                "KeepAliveTimeout" to 20.0, "DisconnectTimeout" to 30.0, "TryWebSockets" to false, "ProtocolVersion" to "1.3"))
            "connect", "reconnect" -> connect(exchange, query)
            "send" -> {
                // The connection token is only looked up in the map, whereas ASP.NET SignalR 2.x
                // rejects any token it cannot unprotect.
                val client = clients[query["connectionToken"]] ?: return json(exchange, JsonObject(), 404)
                val form = query(String(exchange.requestBody.readBytes(), Charsets.UTF_8))
                val call = JsonParser.parseString(form["data"] ?: "{}").asJsonObject
                receive(client, call.str("M").orEmpty(), call.arr("A") ?: JsonArray())
                json(exchange, jo("I" to call.str("I")))
            }
            "abort" -> {
                clients.remove(query["connectionToken"])?.let { it.open = false; it.outbox.add("") }
                json(exchange, JsonObject())
            }
            "start" -> json(exchange, jo("Response" to "started"))
            else -> json(exchange, JsonObject(), 404)
        }
    }

    /** The event stream of one device, until it aborts or stops reading. */
    private fun connect(exchange: HttpExchange, query: Map<String, String>) {
        val token = query["connectionToken"] ?: return json(exchange, JsonObject(), 400)
        val branchId = query["bid"]?.takeIf { it.isNotEmpty() }
            ?: cookie(exchange, "ss-id")?.let { shop.sessions[it]?.branchId?.toString() }.orEmpty()
        val client = Client(token, branchId)
        clients[token] = client
        exchange.responseHeaders.set("Content-Type", "text/event-stream")
        exchange.sendResponseHeaders(200, 0)
        val out = exchange.responseBody
        try {
            out.write("data: initialized\n\n".toByteArray())
            out.flush()
            while (client.open) {
                // an empty object every few seconds tells the device's heartbeat the stream is alive
                val message = client.outbox.poll(5, TimeUnit.SECONDS) ?: "{}"
                if (message.isEmpty()) break
                out.write("data: $message\n\n".toByteArray(Charsets.UTF_8))
                out.flush()
            }
        } catch (e: Exception) {
            // the device went away
        } finally {
            clients.remove(token, client)
        }
    }

    /** A hub method called by a device. */
    private fun receive(client: Client, method: String, args: JsonArray) {
        when (method.lowercase()) {
            "sendserverevent" -> {
                val events = args.map { arg -> if (arg.isJsonPrimitive) JsonParser.parseString(arg.asString) else arg }
                    .filter { it.isJsonObject }.map { it.asJsonObject }
                synchronized(shop.store) {
                    val stored = shop.store.coll("serverevents")
                    events.forEach { event ->
                        val old = stored.all().firstOrNull { it.str("RowKey") != null && it.str("RowKey") == event.str("RowKey") }
                        stored.save(event.deepCopy().also { it.put("Id", old?.long("Id")) })
                    }
                }
                broadcast(client.branchId, client.token, invocation("Update", JsonArray().also { a -> events.forEach { a.add(it) } }))
            }
        }
    }

    private fun invocation(method: String, args: JsonArray): JsonObject =
        JsonObject().also { it.addProperty("H", "SaleHub"); it.addProperty("M", method); it.add("A", args) }

    private fun broadcast(branchId: String, exceptToken: String?, message: JsonElement) {
        val frame = gson.toJson(jo("C" to messageId.incrementAndGet().toString(), "M" to JsonArray().also { it.add(message) }))
        clients.values.filter { it.branchId == branchId && it.token != exceptToken }.forEach { it.outbox.add(frame) }
    }

    private fun json(exchange: HttpExchange, body: JsonObject, code: Int = 200) {
        val data = gson.toJson(body).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(code, data.size.toLong())
        exchange.responseBody.write(data)
    }

    private fun cookie(exchange: HttpExchange, name: String): String? =
        exchange.requestHeaders["Cookie"].orEmpty().flatMap { it.split(';') }.map { it.trim().split('=', limit = 2) }
            .firstOrNull { it[0] == name && it.size == 2 }?.get(1)

    private fun query(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val kv = it.split('=', limit = 2)
            URLDecoder.decode(kv[0], "UTF-8") to URLDecoder.decode(kv.getOrElse(1) { "" }, "UTF-8")
        }
}
