/*
 * Stand-in for the app's servers (the storage buckets with product data, models and images, the
 * feed API, the feedback endpoint, the personal shopper API): one local HTTP server that serves
 * the real files of a data folder, answers a repeated request whose ETag still matches with 304,
 * and stores every posted body as a file. The system property labs.server points the app at it
 * (app.util.ServerSettings).
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class StubServer {

    private final HttpServer server;
    private final File root;
    private final File posts;

    private StubServer(HttpServer server, File root, File posts) {
        this.server = server;
        this.root = root;
        this.posts = posts;
    }

    /** Serves files under root and stores posts under posts; port 0 takes a free port. */
    public static StubServer start(int port, File root, File posts) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StubServer stub = new StubServer(http, root, posts);
        http.createContext("/", stub::handle);
        http.start();
        return stub;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(exchange.getRequestMethod()) || "HEAD".equals(exchange.getRequestMethod())) {
                serve(exchange, new File(root, path));
            } else {
                store(exchange, path);
            }
        } finally {
            exchange.close();
        }
    }

    private void serve(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile() || !file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        String etag = "\"" + file.lastModified() + "-" + file.length() + "\"";
        exchange.getResponseHeaders().set("ETag", etag);
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        if (etag.equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
            exchange.sendResponseHeaders(304, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".json") ? "application/json" : "application/octet-stream");
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(200, head ? -1 : file.length());
        if (!head) {
            try (OutputStream body = exchange.getResponseBody()) {
                Files.copy(file.toPath(), body);
            }
        }
    }

    private void store(HttpExchange exchange, String path) throws IOException {
        File folder = new File(posts, path);
        folder.mkdirs();
        try (InputStream body = exchange.getRequestBody()) {
            Files.copy(body, new File(folder, System.currentTimeMillis() + "-" + System.nanoTime()).toPath());
        }
        byte[] answer = "{}".getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** Runs the server alone: java stub.server.StubServer [port] [data folder] [posts folder]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File root = new File(args.length > 1 ? args[1] : "stubs/server-data");
        File posts = new File(args.length > 2 ? args[2] : "target/stub-server-posts");
        System.out.println("stub server on " + start(port, root, posts).url());
    }
}
