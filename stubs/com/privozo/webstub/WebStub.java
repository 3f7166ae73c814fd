/* Stand-in for the app's own web server (stubs/, not the real server): see the class comment. */
package com.privozo.webstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app's own PHP web server (the R.string.url, urla and urlhi bases, which the
 * app extends with "android/<name>.php"). A JDK HttpServer on 127.0.0.1 answers every path with
 * the file <data folder><path>.json, e.g. /android/check_ver.php with
 * <data folder>/android/check_ver.php.json, as application/json; a path without a file gets 404.
 * The answers are the run's input files; this class holds none. Every request is recorded
 * (method, path, query, content type, raw body, and the fields when the body is a form).
 * Settings (system properties): webstub.port (default 8089; 0 picks a free port) and
 * webstub.data (default stubs/sample/web, the sample data set), read when a request arrives.
 */
public final class WebStub {

    public static final String PORT_PROPERTY = "webstub.port";
    public static final String DATA_PROPERTY = "webstub.data";

    /** One request as the server received it. fields is empty unless the body was a form. */
    public static final class Recorded {
        public final String method;
        public final String path;
        public final String query;
        public final String contentType;
        public final String body;
        public final Map<String, String> fields;

        Recorded(String method, String path, String query, String contentType, String body,
                 Map<String, String> fields) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.contentType = contentType;
            this.body = body;
            this.fields = Collections.unmodifiableMap(fields);
        }

        @Override
        public String toString() {
            return method + " " + path + (query != null ? "?" + query : "") + " " + fields
                    + (fields.isEmpty() && !body.isEmpty() ? " body=" + body : "");
        }
    }

    private static final List<Recorded> REQUESTS = Collections.synchronizedList(new ArrayList<Recorded>());
    private static HttpServer server;

    private WebStub() {
    }

    /** Starts the server once; later calls return the same port. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            int port = Integer.parseInt(System.getProperty(PORT_PROPERTY, "8089"));
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            s.createContext("/", WebStub::handle);
            s.start();
            server = s;
        }
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The requests received so far, oldest first. */
    public static List<Recorded> requests() {
        synchronized (REQUESTS) {
            return new ArrayList<>(REQUESTS);
        }
    }

    public static void clearRequests() {
        REQUESTS.clear();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            Charset charset = charsetOf(contentType);
            String body = new String(exchange.getRequestBody().readAllBytes(), charset);
            Map<String, String> fields = new LinkedHashMap<>();
            if (contentType != null && contentType.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
                for (String pair : body.split("&")) {
                    if (pair.isEmpty()) {
                        continue;
                    }
                    int eq = pair.indexOf('=');
                    String name = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    fields.put(URLDecoder.decode(name, charset), URLDecoder.decode(value, charset));
                }
            }
            REQUESTS.add(new Recorded(exchange.getRequestMethod(), path,
                    exchange.getRequestURI().getRawQuery(), contentType, body, fields));

            Path base = Paths.get(System.getProperty(DATA_PROPERTY, "stubs/sample/web"))
                    .toAbsolutePath().normalize();
            Path file = base.resolve(path.replaceFirst("^/+", "") + ".json").normalize();
            if (!file.startsWith(base) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] answer = Files.readAllBytes(file);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        } finally {
            exchange.close();
        }
    }

    private static Charset charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    try {
                        return Charset.forName(part.substring(8).trim().replace("\"", ""));
                    } catch (RuntimeException ignored) {
                        // an unknown charset falls back to UTF-8
                    }
                }
            }
        }
        return StandardCharsets.UTF_8;
    }
}
