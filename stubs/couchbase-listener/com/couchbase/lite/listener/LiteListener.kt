// Stand-in for com.couchbase.lite.listener.LiteListener of couchbase-lite-java-listener 1.4 (not served).
// Like the real one, it serves Couchbase Lite's REST API (com.couchbase.lite.router.Router, in
// couchbase-lite-java-core) over HTTP, so other devices replicate with this device's databases; here
// on a plain socket server instead of the embedded servlet container.
package com.couchbase.lite.listener

import com.couchbase.lite.Manager
import com.couchbase.lite.router.Router
import com.couchbase.lite.router.URLConnection
import com.couchbase.lite.util.Log
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URL
import java.util.Base64
import java.util.concurrent.CountDownLatch

class LiteListener(private val manager: Manager, suggestedPort: Int, private val allowedCredentials: Credentials?) : Runnable {

    /**
     * Bound at once, so clients can connect as soon as the listener exists; run() serves it. A
     * listener of this process still open on the port is an earlier one of the same device: closed.
     */
    private val serverSocket = ServerSocket().apply {
        reuseAddress = true
        open.remove(suggestedPort)?.stop()
        bind(InetSocketAddress(suggestedPort))
    }

    init {
        open[listenPort] = this
    }

    val listenPort: Int
        get() = serverSocket.localPort

    override fun run() {
        while (!serverSocket.isClosed) {
            try {
                val socket = serverSocket.accept()
                Thread({ serve(socket) }, "LiteListener-request").start()
            } catch (e: Exception) {
                if (!serverSocket.isClosed) Log.e(TAG, "accept failed", e)
            }
        }
    }

    fun stop() {
        open.remove(listenPort, this)
        serverSocket.close()
    }

    private fun serve(socket: Socket) {
        socket.use { s ->
            try {
                val input = BufferedInputStream(s.getInputStream())
                val out = s.getOutputStream()
                val requestLine = readLine(input)
                if (requestLine.isNullOrEmpty()) return
                val (method, path) = requestLine.split(" ")
                val headers = LinkedHashMap<String, String>()
                var line = readLine(input)
                while (!line.isNullOrEmpty()) {
                    val colon = line.indexOf(':')
                    if (colon > 0) headers[line.substring(0, colon).trim()] = line.substring(colon + 1).trim()
                    line = readLine(input)
                }
                val body = readBody(input, headers)

                if (allowedCredentials != null && !allowedCredentials.empty() && allowedCredentials != basicCredentials(headers)) {
                    out.write(("HTTP/1.1 401 Unauthorized\r\nWWW-Authenticate: Basic realm=\"Couchbase Lite\"\r\n" +
                            "Content-Length: 0\r\nConnection: close\r\n\r\n").toByteArray(Charsets.ISO_8859_1))
                    return
                }

                val conn = URLConnection(URL("http", "localhost", path))
                conn.doOutput = true
                conn.requestMethod = method
                headers.forEach { (name, value) -> conn.setRequestProperty(name, value) }
                if (body.isNotEmpty()) {
                    conn.doInput = true
                    conn.requestInputStream = ByteArrayInputStream(body)
                }
                val ready = CountDownLatch(1)
                val router = Router(manager, conn)
                router.setCallbackBlock { ready.countDown() }
                router.start()
                ready.await()

                // The reason phrase is always OK, even for error codes such as 404, whereas a real
                // HTTP server sends the phrase that matches the code.
                val head = StringBuilder("HTTP/1.1 ${conn.responseCode} OK\r\n")
                conn.headerFields?.forEach { (name, values) ->
                    if (name != null && !name.equals("Content-Length", true)) values.forEach { head.append("$name: $it\r\n") }
                }
                // Each connection carries one request and is closed after the answer, so clients
                // cannot reuse it as HTTP/1.1 keep-alive allows.
                head.append("Connection: close\r\n\r\n")
                out.write(head.toString().toByteArray(Charsets.ISO_8859_1))
                out.flush()
                conn.responseInputStream?.let { response ->
                    val buffer = ByteArray(8192)
                    var n = response.read(buffer)
                    while (n >= 0) {
                        out.write(buffer, 0, n)
                        out.flush()
                        n = response.read(buffer)
                    }
                }
                router.stop()
            } catch (e: Exception) {
                Log.e(TAG, "request failed", e)
            }
        }
    }

    companion object {
        private const val TAG = "Listener"

        private val open = java.util.concurrent.ConcurrentHashMap<Int, LiteListener>()

        private fun basicCredentials(headers: Map<String, String>): Credentials? {
            val value = headers.entries.firstOrNull { it.key.equals("Authorization", true) }?.value ?: return null
            if (!value.startsWith("Basic ")) return null
            val pair = String(Base64.getDecoder().decode(value.substring(6).trim()), Charsets.UTF_8)
            val colon = pair.indexOf(':')
            return if (colon < 0) null else Credentials(pair.substring(0, colon), pair.substring(colon + 1))
        }

        private fun readBody(input: InputStream, headers: MutableMap<String, String>): ByteArray {
            val body = ByteArrayOutputStream()
            val length = headers.entries.firstOrNull { it.key.equals("Content-Length", true) }?.value
            val chunked = headers.entries.any { it.key.equals("Transfer-Encoding", true) && it.value.contains("chunked") }
            if (chunked) {
                var size = readLine(input)!!.trim().toInt(16)
                while (size > 0) {
                    copy(input, body, size)
                    readLine(input)
                    size = readLine(input)!!.trim().toInt(16)
                }
                readLine(input)
                headers.keys.removeAll { it.equals("Transfer-Encoding", true) }
            } else if (length != null) {
                copy(input, body, length.toInt())
            }
            return body.toByteArray()
        }

        private fun copy(input: InputStream, to: ByteArrayOutputStream, count: Int) {
            val buffer = ByteArray(8192)
            var left = count
            while (left > 0) {
                val n = input.read(buffer, 0, minOf(buffer.size, left))
                if (n < 0) break
                to.write(buffer, 0, n)
                left -= n
            }
        }

        private fun readLine(input: InputStream): String? {
            val line = ByteArrayOutputStream()
            var c = input.read()
            while (c >= 0) {
                if (c == '\n'.code) return line.toString("ISO-8859-1").removeSuffix("\r")
                line.write(c)
                c = input.read()
            }
            return if (line.size() == 0) null else line.toString("ISO-8859-1")
        }
    }
}
