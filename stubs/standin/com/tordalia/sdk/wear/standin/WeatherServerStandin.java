// Stand-in for the weather service (a server), for tests: a JDK HttpServer on 127.0.0.1 at a free
// port that serves, for each path, the JSON its caller gives.
package com.tordalia.sdk.wear.standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class WeatherServerStandin {
    public final HttpServer server;
    public final Map<String, String> bodies = new ConcurrentHashMap<>();

    public WeatherServerStandin() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String body = bodies.get(exchange.getRequestURI().getPath());
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    /**
     * Serves the JSON at the path and returns its address on this machine.
     */
    public URL serve(String path, String json) throws IOException {
        bodies.put(path, json);
        return new URL("http", server.getAddress().getHostString(), server.getAddress().getPort(), path);
    }

    public void close() {
        server.stop(0);
    }
}
