// Stand-in for the app's backend (every address in BaseData) and for the barcode look-up server
// that ShowQrInfo asks; test support, not the product. A JDK HttpServer on loopback that answers
// with Routes over the data in Store (loaded from stubs/server/seed.json).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class BackendServer {

    private BackendServer() {
    }

    /**
     * Starts the server once per JVM and returns its base URL "http://127.0.0.1:PORT". Sets the
     * System properties "giftao.url" (read by BaseData.url) and "giftao.barcode.url" (read by
     * ShowQrInfo); when "giftao.url" is already set it only returns it.
     */
    public static synchronized String start() {
        String running = System.getProperty("giftao.url");
        if (running != null) {
            return running;
        }
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            Routes routes = new Routes(new Store(new File(System.getProperty("giftao.stub.dir", "stubs/server")), base));
            server.createContext("/", exchange -> answer(exchange, routes));
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "backend-stand-in");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
            System.setProperty("giftao.barcode.url", base + "/tiaoma/query.php");
            System.setProperty("giftao.url", base);
            return base;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the server on its own and prints its base URL. */
    public static void main(String[] args) {
        System.out.println(start());
    }

    private static void answer(HttpExchange exchange, Routes routes) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] bytes;
        try {
            Map<String, String> params = new HashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params, false);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params, true);
            }
            String path = exchange.getRequestURI().getPath();
            Object out = routes.answer(path, params);
            if (out == null) {
                code = 404;
                bytes = ("no such path: " + path).getBytes(StandardCharsets.UTF_8);
            } else if (out instanceof byte[]) {
                type = path.endsWith(".png") ? "image/png" : "image/jpeg";
                bytes = (byte[]) out;
            } else if (out instanceof String) {
                type = ((String) out).startsWith("<") ? "text/html; charset=utf-8" : type;
                bytes = ((String) out).getBytes(StandardCharsets.UTF_8);
            } else {
                bytes = Store.GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            code = 500;
            bytes = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(bytes);
        }
    }

    /**
     * Reads name=value pairs. A form value that the app URL-encoded itself before Volley encoded
     * the form (EditUserInfo's sex) still holds %XX escapes after one decoding: those are decoded
     * again.
     */
    private static void parse(String text, Map<String, String> into, boolean form) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty() || eq == 0) {
                continue;
            }
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            if (form && value.matches("(?s).*%[0-9A-Fa-f]{2}.*")) {
                value = URLDecoder.decode(value, StandardCharsets.UTF_8);
            }
            into.put(name, value);
        }
    }
}
