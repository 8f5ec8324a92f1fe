/*
 * Stand-in for the app's REST server, which can't be had here: a small working server on this
 * machine that serves exactly the endpoints of network.ChiCookApiService, in memory. Users, login
 * tokens and comments live as long as the process; the foods and the latest APK version come from
 * a data file, and the images beside that file are served under /images/.
 *
 * Start: ChiCookServer PORT DATA_FILE (see the README); the app is pointed at it with
 * -Dchicook.api.url=http://127.0.0.1:PORT/api/v1/
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ChiCookServer {
    private static final String API = "/api/v1/";

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final Path dataDir;
    private final JsonObject data;
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> confirmations = new HashMap<>();
    /** Newest first. */
    private final List<JsonObject> comments = new ArrayList<>();

    public ChiCookServer(int port, Path dataFile) throws IOException {
        data = gson.fromJson(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8), JsonObject.class);
        dataDir = dataFile.toAbsolutePath().getParent();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", exchange -> {
            try {
                handle(exchange);
            } finally {
                exchange.close();
            }
        });
    }

    public static void main(String[] args) throws IOException {
        ChiCookServer server = new ChiCookServer(Integer.parseInt(args[0]), Paths.get(args[1]));
        server.start();
        System.out.println("ChiCook server at " + server.baseUrl());
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private String root() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String baseUrl() {
        return root() + API;
    }

    /** The link that the confirmation e-mail would carry; it is logged when the user signs up. */
    public synchronized String confirmationLink(String username) {
        for (Map.Entry<String, String> entry : confirmations.entrySet()) {
            if (entry.getValue().equals(username)) {
                return root() + "/confirm/" + entry.getKey();
            }
        }
        return null;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        if (path.startsWith("/images/") && method.equals("GET")) {
            Path image = dataDir.resolve(path.substring("/images/".length())).normalize();
            if (!image.getParent().equals(dataDir) || !Files.isRegularFile(image)) {
                sendError(exchange, 404, "NOT_FOUND", "no such image");
                return;
            }
            byte[] bytes = Files.readAllBytes(image);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            return;
        }
        if (path.startsWith("/confirm/") && method.equals("GET")) {
            String username = confirmations.remove(path.substring("/confirm/".length()));
            if (username == null) {
                sendError(exchange, 404, "NOT_FOUND", "unknown confirmation link");
                return;
            }
            users.get(username).addProperty("confirmed", true);
            send(exchange, 200, "confirmed");
            return;
        }
        String[] route = path.startsWith(API) ? path.substring(API.length()).split("/") : new String[0];
        String endpoint = method + " " + (route.length == 3 ? route[0] + "/{hash_code}/" + route[2] : String.join("/", route));
        switch (endpoint) {
            case "POST users":
                signUp(exchange, readBody(exchange));
                break;
            case "POST loginusers":
                login(exchange, readBody(exchange));
                break;
            case "GET countfoods":
                JsonObject count = new JsonObject();
                count.addProperty("counts", data.getAsJsonArray("foods").size());
                send(exchange, 200, count);
                break;
            case "GET foods":
                send(exchange, 200, foods());
                break;
            case "GET latestapkversion":
                JsonObject version = new JsonObject();
                version.addProperty("version", data.get("version").getAsInt());
                send(exchange, 200, version);
                break;
            case "GET hotcomments":
                send(exchange, 200, page(comments, query));
                break;
            case "GET foods/{hash_code}/comment":
                List<JsonObject> ofFood = new ArrayList<>();
                for (JsonObject comment : comments) {
                    if (comment.get("food_hash_code").getAsString().equals(route[1])) {
                        ofFood.add(comment);
                    }
                }
                send(exchange, 200, page(ofFood, query));
                break;
            case "POST foods/{hash_code}/comments":
                postComment(exchange, route[1], readBody(exchange));
                break;
            default:
                sendError(exchange, 404, "NOT_FOUND", "no such endpoint");
        }
    }

    private void signUp(HttpExchange exchange, JsonObject form) throws IOException {
        String username = text(form, "username");
        String email = text(form, "email");
        for (JsonObject user : users.values()) {
            if (text(user, "email").equalsIgnoreCase(email)) {
                sendError(exchange, 409, "EMAIL_EXIST", "email already registered");
                return;
            }
        }
        if (users.containsKey(username)) {
            sendError(exchange, 409, "USERNAME_EXIST", "username already registered");
            return;
        }
        JsonObject user = new JsonObject();
        user.addProperty("fullname", text(form, "fullname"));
        user.addProperty("username", username);
        user.addProperty("email", email);
        user.addProperty("plainPassword", text(form, "plainPassword"));
        user.addProperty("confirmed", false);
        users.put(username, user);
        confirmations.put(UUID.randomUUID().toString(), username);
        System.out.println("Confirmation link for " + username + ": " + confirmationLink(username));
        send(exchange, 201, publicUser(user));
    }

    private void login(HttpExchange exchange, JsonObject form) throws IOException {
        JsonObject user = users.get(text(form, "username"));
        if (user == null || !text(user, "plainPassword").equals(text(form, "password"))) {
            sendError(exchange, 401, "WRONG_USERNAME_OR_PASSWORD", "wrong username or password");
            return;
        }
        if (!user.get("confirmed").getAsBoolean()) {
            sendError(exchange, 403, "USERNAME_NOT_CONFIRMED", "user not confirmed");
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, text(user, "username"));
        JsonObject tokenModel = new JsonObject();
        tokenModel.addProperty("token", token);
        JsonObject reply = new JsonObject();
        reply.add("user", publicUser(user));
        reply.add("token", tokenModel);
        send(exchange, 200, reply);
    }

    private void postComment(HttpExchange exchange, String hashCode, JsonObject body) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("apikey");
        JsonObject user = token == null ? null : users.get(tokens.get(token));
        if (user == null) {
            sendError(exchange, 401, "INVALID_TOKEN", "login needed");
            return;
        }
        if (findFood(hashCode) == null) {
            sendError(exchange, 404, "FOOD_NOT_FOUND", "no such food");
            return;
        }
        String content = text(body, "description");
        if (content.trim().isEmpty()) {
            sendError(exchange, 400, "EMPTY_COMMENT", "comment is empty");
            return;
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JsonObject comment = new JsonObject();
        comment.addProperty("food_hash_code", hashCode);
        comment.addProperty("content", content);
        comment.addProperty("username", text(user, "username"));
        comment.addProperty("fullname", text(user, "fullname"));
        comment.addProperty("added_date", now);
        comment.addProperty("updated_date", now);
        comments.add(0, comment);
        send(exchange, 201, comment);
    }

    private JsonObject findFood(String hashCode) {
        for (JsonElement food : data.getAsJsonArray("foods")) {
            if (text(food.getAsJsonObject(), "hashcode").equals(hashCode)) {
                return food.getAsJsonObject();
            }
        }
        return null;
    }

    /** The foods of the data file, each image_path turned into a URL of this server. */
    private JsonArray foods() {
        JsonArray foods = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("foods")) {
            JsonObject food = gson.fromJson(element, JsonObject.class);
            food.addProperty("image_path", root() + "/images/" + text(food, "image_path"));
            foods.add(food);
        }
        return foods;
    }

    private static JsonObject publicUser(JsonObject user) {
        JsonObject shown = new JsonObject();
        for (String key : new String[]{"email", "fullname", "username"}) {
            shown.add(key, user.get(key));
        }
        return shown;
    }

    private static JsonArray page(List<JsonObject> rows, Map<String, String> query) {
        int from = Math.max(0, Integer.parseInt(query.getOrDefault("from", "0")));
        int limit = Math.max(0, Integer.parseInt(query.getOrDefault("limit", String.valueOf(rows.size()))));
        JsonArray page = new JsonArray();
        for (int i = from; i < rows.size() && i < from + limit; i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private JsonObject readBody(HttpExchange exchange) {
        JsonObject body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        return body == null ? new JsonObject() : body;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
            }
        }
        return query;
    }

    private void sendError(HttpExchange exchange, int status, String code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        send(exchange, status, error);
    }

    private void send(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = (body instanceof String ? (String) body : gson.toJson(body)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
    }
}
