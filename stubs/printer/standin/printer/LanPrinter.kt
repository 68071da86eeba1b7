// Stand-in for a LAN receipt printer: listens on a port of 127.0.0.1 (raw printing, as on port 9100)
// and keeps every byte it receives.
package standin.printer

import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.SocketException
import kotlin.concurrent.thread

class LanPrinter {
    private var server: ServerSocket? = null
    private val received = ByteArrayOutputStream()

    /** Starts listening; returns the port. */
    fun start(): Int {
        val socket = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
        server = socket
        thread(isDaemon = true, name = "lan-printer") {
            try {
                while (true) {
                    socket.accept().use { client ->
                        val bytes = client.getInputStream().readBytes()
                        synchronized(received) { received.write(bytes) }
                    }
                }
            } catch (e: SocketException) {
                // stopped
            }
        }
        return socket.localPort
    }

    /** Every byte received so far, over all connections. */
    fun received(): ByteArray = synchronized(received) { received.toByteArray() }

    fun stop() {
        server?.close()
        server = null
    }
}
