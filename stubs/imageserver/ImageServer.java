/*
 * Stands in for the app's image server and its sign-in: a small HTTP server over a data folder
 * (catalogue.json and images/<id>.png). POST /token issues a new random token; GET /catalogue and
 * GET /images/<id> answer only requests with "Authorization: Bearer <a token it issued>".
 */
package imageserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ImageServer {

    private final HttpServer server;
    private final File folder;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    private ImageServer(HttpServer server, File folder) {
        this.server = server;
        this.folder = folder;
    }

    /** Starts serving folder on the loopback address; port 0 takes a free port. */
    public static ImageServer start(int port, File folder) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ImageServer imageServer = new ImageServer(http, folder);
        http.createContext("/", imageServer::handle);
        http.start();
        return imageServer;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://localhost:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (path.equals("/token") && method.equals("POST")) {
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                send(exchange, 200, "text/plain; charset=utf-8", token.getBytes(StandardCharsets.UTF_8));
            } else if (!method.equals("GET") || !(path.equals("/catalogue") || path.startsWith("/images/"))) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (!tokens.contains(bearer(exchange))) {
                send(exchange, 401, "text/plain", "no valid token".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/catalogue")) {
                sendFile(exchange, new File(folder, "catalogue.json"), "application/json; charset=utf-8");
            } else {
                String id = path.substring("/images/".length());
                if (id.isEmpty() || id.contains("/") || id.contains("\\") || id.contains("..")) {
                    send(exchange, 400, "text/plain", "bad image id".getBytes(StandardCharsets.UTF_8));
                } else {
                    sendFile(exchange, new File(new File(folder, "images"), id + ".png"), "image/png");
                }
            }
        }
    }

    private static String bearer(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring(7).trim() : "";
    }

    private static void sendFile(HttpExchange exchange, File file, String type) throws IOException {
        if (file.isFile()) {
            send(exchange, 200, type, Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Arguments: port (default 8080) and data folder (default stubs/server-data). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File folder = new File(args.length > 1 ? args[1] : "stubs/server-data");
        ImageServer imageServer = start(port, folder);
        System.out.println("Image server stand-in on " + imageServer.baseUrl() + " over " + folder);
    }
}
