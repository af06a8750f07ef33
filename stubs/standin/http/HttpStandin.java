package standin.http;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's HTTP JSON servers (every *_SERVER address of res/raw/app_address.json
 * points here, on localhost). One server, one handler per path, in-memory state; each answer is the
 * app's envelope {code, message, status, data}: code 200 and status "success" on success, the
 * failure's code and message otherwise (for example 401 when the session has expired). A handler
 * that returns a byte[] answers with those bytes as they are (a file, such as a PDF), without the envelope.
 * <p>
 * Parts register their handlers with {@link #register(String, Handler)} (a path is matched
 * exactly, or as the longest registered prefix ending in "/"); {@link #state()} is the shared
 * in-memory store. Started in-process by tests and by the start command: {@link #start(int)}.
 */
public final class HttpStandin {

    /** The port app_address.json names. */
    public static final int DEFAULT_PORT = 18090;

    /** Answers one request: returns the envelope's data, or throws {@link Failure}. */
    public interface Handler {
        Object handle(Request request) throws Failure;
    }

    /** A refused request: its code and message go into the envelope. */
    public static final class Failure extends Exception {
        public final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request as the handlers see it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final String body;
        /** The body's bytes as sent (a multipart upload's file travels in them). */
        public final byte[] raw;
        /** The client's address as the server sees it. */
        public final String remoteAddress;

        Request(String method, String path, Map<String, String> query, Map<String, String> headers, byte[] raw,
                String remoteAddress) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.raw = raw;
            this.body = new String(raw, StandardCharsets.UTF_8);
            this.remoteAddress = remoteAddress;
        }

        /** A parameter from the query string, a form body or a JSON object body; null when absent. */
        public String param(String name) {
            if (query.containsKey(name)) {
                return query.get(name);
            }
            if (body != null && body.trim().startsWith("{")) {
                JsonObject json = GSON.fromJson(body, JsonObject.class);
                return json.has(name) && !json.get(name).isJsonNull()
                        ? (json.get(name).isJsonPrimitive() ? json.get(name).getAsString() : json.get(name).toString())
                        : null;
            }
            return body == null ? null : parseForm(body).get(name);
        }

        /** A header, matched ignoring case; null when absent. */
        public String header(String name) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey().equalsIgnoreCase(name)) {
                    return entry.getValue();
                }
            }
            return null;
        }
    }

    private static final Gson GSON = new Gson();
    private static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<>();
    private static final Map<String, Object> STATE = new ConcurrentHashMap<>();
    private static HttpServer server;

    private HttpStandin() {
    }

    static {
        BaseHandlers.registerAll();
        OptionalHandlers.registerAll();
        UserOptionalHandlers.registerAll();
        MessageCenterHandlers.registerAll();
        MainHandlers.registerAll();
        StockInfoHandlers.registerAll();
        UsStockHandlers.registerAll();
        Level2Handlers.registerAll();
        UserHandlers.registerAll();
        MessageListHandlers.registerAll();
        FileHandlers.registerAll();
        CardHandlers.registerAll();
        CommunityHandlers.registerAll();
        standin.trade.TradeStandIn.register();
        standin.trade.SimTradeStandIn.register();
    }

    public static void register(String path, Handler handler) {
        HANDLERS.put(path, handler);
    }

    /** The shared in-memory state, keyed by each part's own names. */
    public static Map<String, Object> state() {
        return STATE;
    }

    /** Starts the server on localhost (again after stop()); returns the port it listens on. */
    public static synchronized int start(int port) throws IOException {
        if (server != null) {
            return server.getAddress().getPort();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", HttpStandin::serve);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static Handler find(String path) {
        Handler handler = HANDLERS.get(path);
        if (handler != null) {
            return handler;
        }
        String best = null;
        for (String key : HANDLERS.keySet()) {
            if (key.endsWith("/") && path.startsWith(key) && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return best == null ? null : HANDLERS.get(best);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> entry : exchange.getRequestHeaders().entrySet()) {
            headers.put(entry.getKey(), entry.getValue().isEmpty() ? "" : entry.getValue().get(0));
        }
        Request request = new Request(exchange.getRequestMethod(), path,
                parseForm(exchange.getRequestURI().getRawQuery()), headers, read(exchange.getRequestBody()),
                exchange.getRemoteAddress().getAddress().getHostAddress());
        Map<String, Object> envelope = new LinkedHashMap<>();
        int httpStatus = 200;
        Handler handler = find(path);
        if (handler == null) {
            httpStatus = 404;
            envelope.put("code", 404);
            envelope.put("message", "no handler for " + path);
            envelope.put("status", "fail");
            envelope.put("data", null);
        } else {
            try {
                Object data = handler.handle(request);
                if (data instanceof byte[]) {
                    byte[] raw = (byte[]) data;
                    exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                    exchange.sendResponseHeaders(200, raw.length);
                    try (OutputStream os = exchange.getResponseBody()) {
                        os.write(raw);
                    }
                    return;
                }
                envelope.put("code", 200);
                envelope.put("message", "success");
                envelope.put("status", "success");
                envelope.put("data", data);
            } catch (Failure failure) {
                envelope.put("code", failure.code);
                envelope.put("message", failure.getMessage());
                envelope.put("status", "fail");
                envelope.put("data", null);
            } catch (RuntimeException e) {
                envelope.put("code", 500);
                envelope.put("message", String.valueOf(e.getMessage()));
                envelope.put("status", "fail");
                envelope.put("data", null);
            }
        }
        byte[] out = new Gson().newBuilder().serializeNulls().create().toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(httpStatus, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** Small helper for handlers: a list kept in the shared state under a key. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> list(String key) {
        return (List<T>) STATE.computeIfAbsent(key, k -> java.util.Collections.synchronizedList(new ArrayList<T>()));
    }
}
