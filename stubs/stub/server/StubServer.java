/*
 * Stand-in for the app's servers (the storage buckets with product data, models and images, the
 * feed API, the feedback endpoint, the personal shopper API): one local HTTP server that serves
 * the real files of a data folder, answers a repeated request whose ETag still matches with 304,
 * and stores every posted body as a file. The feed API pages the posts of
 * service/community-feed/posts.json for holders of a token from its guest login; "{server}" in the
 * data becomes this server's address. The personal shopper API creates a customer's Firestore user
 * document (in the in-process Firestore stand-in) and exchanges the email and password of an
 * account in ps/accounts.json for a custom sign-in token "token-<uid>", refusing others with a 500
 * whose status line has no reason phrase, as the back end's does. The system property
 * labs.server points the app at it (app.util.ServerSettings).
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;

public final class StubServer {

    private final HttpServer server;
    private final File root;
    private final File posts;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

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
        http.createContext("/login/guest", exchange -> stub.answer(exchange, 200, stub.guestLogin()));
        http.createContext("/service/community-feed/", stub::feed);
        http.createContext("/api/v1/customer/create", stub::createCustomer);
        http.createContext("/api/v1/customer/token", stub::customerToken);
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

    private JsonObject guestLogin() {
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        JsonObject tokenEntry = new JsonObject();
        tokenEntry.addProperty("type", "guest");
        tokenEntry.addProperty("value", token);
        JsonArray tokenList = new JsonArray();
        tokenList.add(tokenEntry);
        JsonObject consumer = new JsonObject();
        consumer.addProperty("first_name", "Guest");
        consumer.addProperty("last_name", "");
        consumer.addProperty("id", tokens.size());
        consumer.addProperty("language", "en");
        consumer.add("roles", new JsonArray());
        consumer.add("tokens", tokenList);
        JsonObject data = new JsonObject();
        data.add("consumer", consumer);
        JsonObject login = new JsonObject();
        login.addProperty("code", 200);
        login.addProperty("status", "success");
        login.addProperty("message", "OK");
        login.add("data", data);
        return login;
    }

    private void feed(HttpExchange exchange) throws IOException {
        if (!tokens.contains(String.valueOf(exchange.getRequestHeaders().getFirst("authorization")))) {
            JsonObject denied = new JsonObject();
            denied.addProperty("code", 401);
            denied.addProperty("message", "Unauthorised");
            answer(exchange, 401, denied);
            return;
        }
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(parts[0], parts.length > 1 ? parts[1] : "");
        }
        int perPage = Integer.parseInt(query.getOrDefault("per_page", "8"));
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        String text = new String(Files.readAllBytes(new File(root, "service/community-feed/posts.json").toPath()), StandardCharsets.UTF_8);
        JsonArray all = new JsonParser().parse(text.replace("{server}", url())).getAsJsonArray();
        int lastPage = Math.max(1, (all.size() + perPage - 1) / perPage);
        JsonArray pagePosts = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(all.size(), page * perPage); i++) {
            pagePosts.add(all.get(i));
        }
        JsonObject pagination = new JsonObject();
        pagination.addProperty("last_page", lastPage);
        pagination.addProperty("offset", (page - 1) * perPage);
        pagination.addProperty("current_page", page);
        pagination.addProperty("per_page", perPage);
        pagination.add("next_page", page < lastPage ? (com.google.gson.JsonElement) new JsonPrimitive(page + 1) : JsonNull.INSTANCE);
        pagination.addProperty("total", all.size());
        JsonObject data = new JsonObject();
        data.add("posts", pagePosts);
        JsonObject response = new JsonObject();
        response.addProperty("code", 200);
        response.addProperty("message", "OK");
        response.add("data", data);
        response.add("pagination", pagination);
        answer(exchange, 200, response);
    }

    /** Creates users/{uid} for the posted uid and store: 200, or 409 when the user exists. */
    private void createCustomer(HttpExchange exchange) throws IOException {
        JsonObject request = requestJson(exchange);
        DocumentReference user = FirebaseFirestore.getInstance().document("users/" + request.get("uid").getAsString());
        try {
            if (Tasks.await(user.get()).exists()) {
                answer(exchange, 409, new JsonObject());
                return;
            }
            Map<String, Object> fields = new HashMap<>();
            fields.put("store", request.get("store").getAsString());
            fields.put("display_name", "");
            fields.put("online", false);
            fields.put("staff_responding", false);
            fields.put("notify_when_enrolled", new ArrayList<>());
            Tasks.await(user.set(fields));
        } catch (ExecutionException | InterruptedException e) {
            answer(exchange, 500, new JsonObject());
            return;
        }
        answer(exchange, 200, new JsonObject());
    }

    /** Answers the account's sign-in token as a JSON string, or 500 for unknown credentials. */
    private void customerToken(HttpExchange exchange) throws IOException {
        JsonObject request = requestJson(exchange);
        String text = new String(Files.readAllBytes(new File(root, "ps/accounts.json").toPath()), StandardCharsets.UTF_8);
        for (JsonElement account : new JsonParser().parse(text).getAsJsonArray()) {
            JsonObject entry = account.getAsJsonObject();
            if (entry.get("email").equals(request.get("email")) && entry.get("password").equals(request.get("password"))) {
                answer(exchange, 200, new JsonPrimitive("token-" + entry.get("uid").getAsString()));
                return;
            }
        }
        refuse(exchange);
    }

    /**
     * Answers 500 with no reason phrase, as the back end does. HttpServer always writes one, so the
     * answer goes to the exchange's raw stream (the JVM opens jdk.httpserver's internals for it).
     */
    private void refuse(HttpExchange exchange) throws IOException {
        try {
            Field impl = exchange.getClass().getDeclaredField("impl");
            impl.setAccessible(true);
            Field raw = impl.getType().getDeclaredField("ros");
            raw.setAccessible(true);
            ((OutputStream) raw.get(impl.get(exchange))).write("HTTP/1.1 500 \r\nContent-Type: application/json\r\nContent-Length: 2\r\nConnection: close\r\n\r\n{}".getBytes(StandardCharsets.US_ASCII));
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        }
        exchange.close();
    }

    private JsonObject requestJson(HttpExchange exchange) throws IOException {
        try (InputStream body = exchange.getRequestBody()) {
            return new JsonParser().parse(new String(body.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private void answer(HttpExchange exchange, int code, JsonElement json) throws IOException {
        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }

    private void store(HttpExchange exchange, String path) throws IOException {
        File folder = new File(posts, path);
        folder.mkdirs();
        // Written beside the folder first and moved in whole, so a reader never sees half a post.
        File partial = File.createTempFile("post", ".part", posts);
        try (InputStream body = exchange.getRequestBody()) {
            Files.copy(body, partial.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Files.move(partial.toPath(), new File(folder, System.currentTimeMillis() + "-" + System.nanoTime()).toPath(), StandardCopyOption.ATOMIC_MOVE);
        answer(exchange, 200, new JsonObject());
    }

    /** Runs the server alone: java stub.server.StubServer [port] [data folder] [posts folder]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File root = new File(args.length > 1 ? args[1] : "stubs/server-data");
        File posts = new File(args.length > 2 ? args[2] : "target/stub-server-posts");
        System.out.println("stub server on " + start(port, root, posts).url());
    }
}
