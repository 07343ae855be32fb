// Stand-in for the app's settings server (ServerData): a loopback HTTP server that serves the files of one folder.
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Answers the app's requests from a folder:
 * GET /get/appSettings with header "package" sends the settings JSON in &lt;folder&gt;/&lt;package&gt;.json;
 * POST /post/updateRequest with headers "package" and "requestType: incrementInstalls" counts one
 * install of that package; GET of any other path sends the file at that path in the folder, such
 * as the home-ad picture named by the settings.
 * Run: java appserver.SettingsServer PORT FOLDER, and start the app with
 * -Dtextrepeater.server=http://127.0.0.1:PORT (the app's default port is 8765).
 */
public final class SettingsServer {
    private final HttpServer server;
    private final Path folder;
    private final Map<String, AtomicInteger> installs = new ConcurrentHashMap<>();

    public SettingsServer(int port, Path folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/get/appSettings", this::sendSettings);
        server.createContext("/post/updateRequest", this::countInstall);
        server.createContext("/", this::sendFile);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    public SettingsServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Base URL to put in the textrepeater.server property. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Install pings received for the package. */
    public int installs(String packageName) {
        AtomicInteger count = installs.get(packageName);
        return count == null ? 0 : count.get();
    }

    private void sendSettings(HttpExchange exchange) throws IOException {
        String packageName = exchange.getRequestHeaders().getFirst("package");
        if (!"GET".equals(exchange.getRequestMethod()) || packageName == null) {
            send(exchange, 400, "text/plain", "GET with a package header expected");
            return;
        }
        sendPath(exchange, folder.resolve(packageName + ".json"), "application/json; charset=utf-8");
    }

    private void countInstall(HttpExchange exchange) throws IOException {
        String packageName = exchange.getRequestHeaders().getFirst("package");
        String requestType = exchange.getRequestHeaders().getFirst("requestType");
        if (!"POST".equals(exchange.getRequestMethod()) || packageName == null
                || !"incrementInstalls".equals(requestType)) {
            send(exchange, 400, "text/plain", "POST with package and requestType: incrementInstalls expected");
            return;
        }
        int count = installs.computeIfAbsent(packageName, name -> new AtomicInteger()).incrementAndGet();
        System.out.println("Install ping from " + packageName + ": " + count);
        send(exchange, 200, "text/plain", Integer.toString(count));
    }

    private void sendFile(HttpExchange exchange) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", "GET expected");
            return;
        }
        Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1));
        sendPath(exchange, file, URLConnection.guessContentTypeFromName(file.toString()));
    }

    private static void sendPath(HttpExchange exchange, Path file, String type) throws IOException {
        if (!Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "Not found");
            return;
        }
        send(exchange, 200, type, Files.readAllBytes(file));
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (type != null) exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        SettingsServer server = new SettingsServer(Integer.parseInt(args[0]), Paths.get(args[1])).start();
        System.out.println("Settings server at " + server.url() + ", serving " + args[1]);
    }
}
