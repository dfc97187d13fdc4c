/*
 * Backend stand-in: a small HTTP server on this machine in place of the app's servers, which can't be had here.
 * It listens on 127.0.0.1 at every port the app's addresses name; the host names resolve here through stubs/hosts,
 * and the fixed-IP bases are pointed here by the address settings in stubs/addresses.properties.
 * Each area registers its endpoints in its own *Routes class; replies are computed from what earlier requests
 * stored in the Store, or from the data files under stubs/data.
 */
package com.vc.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public final class StubServer {
    /** One endpoint: gets the request, returns the reply body (or writes it itself and returns null). */
    public interface Route {
        Object handle(Request request) throws IOException;
    }

    /** What a handler sees of a request: path, query and form parameters, raw body, host. */
    public static final class Request {
        public final HttpExchange exchange;
        public final String host;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final byte[] body;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            String h = exchange.getRequestHeaders().getFirst("Host");
            String name = h == null ? "" : h.replaceAll(":.*", "");
            this.host = name.equals(IP) ? "127.0.0.1" : name;
            this.path = exchange.getRequestURI().getPath();
            this.body = readAll(exchange.getRequestBody());
            parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.contains("x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String query) throws IOException {
            if (query == null || query.isEmpty()) return;
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq <= 0) continue;
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** The loopback address the stand-in binds (-Dstub.ip; the build writes the hosts file for it). */
    public static final String IP = System.getProperty("stub.ip", "127.0.0.1");
    public static final int[] PORTS = {80, 8000, 8002, 8007, 8080, 8081, 8082, 8200};
    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    private static boolean started;

    private StubServer() {
    }

    /** Routes match by path; a path that two hosts serve differently is keyed "host/path". */
    public static void route(String path, Route route) {
        ROUTES.put(path, route);
    }

    /** Sets the address settings and starts the server once per JVM. */
    public static synchronized void start() {
        if (started) return;
        try {
            Properties addresses = new Properties();
            try (InputStream in = new FileInputStream(new File("stubs/addresses.properties"))) {
                addresses.load(in);
            }
            for (String name : addresses.stringPropertyNames()) {
                if (System.getProperty(name) == null) System.setProperty(name, addresses.getProperty(name).replace("127.0.0.1", IP));
            }
            LauncherRoutes.register();
            LoginRoutes.register();
            ParentRoutes.register();
            PadRoutes.register();
            StudyRoutes.register();
            DocRoutes.register();
            VideoRoutes.register();
            PracticeRoutes.register();
            BrowserRoutes.register();
            for (int port : PORTS) {
                HttpServer server = HttpServer.create(new InetSocketAddress(IP, port), 50);
                server.createContext("/", StubServer::dispatch);
                server.start();
            }
            started = true;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start", e);
        }
    }

    static void dispatch(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange);
            Route route = ROUTES.get(request.host + request.path);
            if (route == null) route = ROUTES.get(request.path);
            if (route == null) {
                send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object reply = route.handle(request);
            if (reply == null) return;
            byte[] bytes = reply instanceof byte[] ? (byte[]) reply : reply.toString().getBytes(StandardCharsets.UTF_8);
            // a text reply that names no type of its own is labelled UTF-8 (HttpClient reads an unlabelled one as ISO-8859-1)
            if (!(reply instanceof byte[]) && !exchange.getResponseHeaders().containsKey("Content-Type")) {
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
            }
            send(exchange, 200, bytes);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    public static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A data file the stand-in holds under stubs/data. */
    public static String data(String name) throws IOException {
        try (InputStream in = new FileInputStream(new File("stubs/data", name))) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }
}
