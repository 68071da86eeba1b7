// Stand-in for com.couchbase.lite.listener.LiteListener of couchbase-lite-java-listener 1.4 (not served).
// Like the real one, it serves Couchbase Lite's REST API (com.couchbase.lite.router.Router, in
// couchbase-lite-java-core) over HTTP, so other devices can replicate with this device's databases;
// here on a plain socket server instead of the embedded servlet container.
package com.couchbase.lite.listener;

import com.couchbase.lite.Manager;
import com.couchbase.lite.router.Router;
import com.couchbase.lite.router.URLConnection;
import com.couchbase.lite.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class LiteListener implements Runnable {

    private static final String TAG = "Listener";

    private final Manager manager;
    private final Credentials allowedCredentials;
    private final ServerSocket serverSocket;

    /** Binds the port at once; run() then serves it until stop(). */
    public LiteListener(Manager manager, int suggestedPort, Credentials allowedCredentials) {
        this.manager = manager;
        this.allowedCredentials = allowedCredentials;
        try {
            serverSocket = new ServerSocket();
            serverSocket.setReuseAddress(true);
            serverSocket.bind(new InetSocketAddress(suggestedPort));
        } catch (IOException e) {
            throw new RuntimeException("Cannot listen on port " + suggestedPort, e);
        }
    }

    public int getListenPort() {
        return serverSocket.getLocalPort();
    }

    @Override
    public void run() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                new Thread(() -> serve(socket), "LiteListener-request").start();
            } catch (IOException e) {
                if (!serverSocket.isClosed()) Log.e(TAG, "accept failed", e);
            }
        }
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            Log.e(TAG, "close failed", e);
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) return;
            String[] parts = requestLine.split(" ");
            Map<String, String> headers = new LinkedHashMap<>();
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) headers.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
            byte[] body = readBody(in, headers);

            if (allowedCredentials != null && !allowedCredentials.empty()
                    && !allowedCredentials.equals(basicCredentials(headers))) {
                out.write(("HTTP/1.1 401 Unauthorized\r\nWWW-Authenticate: Basic realm=\"Couchbase Lite\"\r\n"
                        + "Content-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                return;
            }

            URLConnection conn = new URLConnection(new URL("http", "localhost", parts[1]));
            conn.setDoOutput(true);
            conn.setRequestMethod(parts[0]);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            if (body.length > 0) {
                conn.setDoInput(true);
                conn.setRequestInputStream(new ByteArrayInputStream(body));
            }
            CountDownLatch ready = new CountDownLatch(1);
            Router router = new Router(manager, conn);
            router.setCallbackBlock(ready::countDown);
            router.start();
            ready.await();

            StringBuilder head = new StringBuilder("HTTP/1.1 ").append(conn.getResponseCode()).append(" OK\r\n");
            Map<String, List<String>> responseHeaders = conn.getHeaderFields();
            if (responseHeaders != null) {
                for (Map.Entry<String, List<String>> header : responseHeaders.entrySet()) {
                    if (header.getKey() == null || header.getKey().equalsIgnoreCase("Content-Length")) continue;
                    for (String value : header.getValue()) head.append(header.getKey()).append(": ").append(value).append("\r\n");
                }
            }
            head.append("Connection: close\r\n\r\n");
            out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            InputStream response = conn.getResponseInputStream();
            if (response != null) {
                byte[] buffer = new byte[8192];
                for (int n = response.read(buffer); n >= 0; n = response.read(buffer)) {
                    out.write(buffer, 0, n);
                    out.flush();
                }
            }
            router.stop();
        } catch (Exception e) {
            Log.e(TAG, "request failed", e);
        }
    }

    private static Credentials basicCredentials(Map<String, String> headers) {
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getKey().equalsIgnoreCase("Authorization") && header.getValue().startsWith("Basic ")) {
                String pair = new String(Base64.getDecoder().decode(header.getValue().substring(6).trim()), StandardCharsets.UTF_8);
                int colon = pair.indexOf(':');
                return colon < 0 ? null : new Credentials(pair.substring(0, colon), pair.substring(colon + 1));
            }
        }
        return null;
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        String length = null;
        boolean chunked = false;
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getKey().equalsIgnoreCase("Content-Length")) length = header.getValue();
            if (header.getKey().equalsIgnoreCase("Transfer-Encoding")) chunked = header.getValue().contains("chunked");
        }
        if (chunked) {
            for (int size = Integer.parseInt(readLine(in).trim(), 16); size > 0; size = Integer.parseInt(readLine(in).trim(), 16)) {
                copy(in, body, size);
                readLine(in);
            }
            readLine(in);
            headers.remove("Transfer-Encoding");
        } else if (length != null) {
            copy(in, body, Integer.parseInt(length));
        }
        return body.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream to, int count) throws IOException {
        byte[] buffer = new byte[8192];
        while (count > 0) {
            int n = in.read(buffer, 0, Math.min(buffer.length, count));
            if (n < 0) break;
            to.write(buffer, 0, n);
            count -= n;
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c >= 0; c = in.read()) {
            if (c == '\n') return line.toString("ISO-8859-1").replace("\r", "");
            line.write(c);
        }
        return line.size() == 0 ? null : line.toString("ISO-8859-1");
    }
}
