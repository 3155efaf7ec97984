// Stand-in for the prescription web service that services.Service talks to, written for this
// project from the program's calls: a small HTTP server on 127.0.0.1 serving users and their
// prescription queues from a JSON data file and keeping the signatures it receives on disk.
package webservice;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Every endpoint takes a POST with a JSON object and answers a JSON object with a boolean "status":
 * <ul>
 * <li>/version {} : required_version</li>
 * <li>/login {mail, password} : user {name, surname, desktop_token}, a fresh token that replaces
 * the user's earlier one; 401 for a wrong mail or password</li>
 * <li>/get_recete {desktop_token} : recete, the user's queue</li>
 * <li>/post_signed_recete and /post_signed_delete_recete {desktop_token, id, signed} : the
 * signature is written to &lt;store&gt;/&lt;id&gt;.signed (or &lt;id&gt;.delete.signed) and the item leaves the
 * queue. A delete signature is taken only for an item to delete (recete_turu not "5", status not
 * "0"), a signature only for the others.</li>
 * </ul>
 * An unknown token gets 401, an id not in the user's queue 404.
 * Arguments: [port (8765)] [data file (stubs/webservice/service-data.json)]
 * [store folder (target/webservice-store)].
 */
public final class WebServiceStandIn {
    public static final int DEFAULT_PORT = 8765;

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Path store;
    private final String requiredVersion;
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();

    private WebServiceStandIn(int port, Path data, Path store) throws IOException {
        JsonObject root;
        try (Reader reader = Files.newBufferedReader(data, StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        }
        requiredVersion = root.get("required_version").getAsString();
        for (JsonElement user : root.getAsJsonArray("users")) {
            users.put(user.getAsJsonObject().get("mail").getAsString(), user.getAsJsonObject());
        }
        this.store = Files.createDirectories(store);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a stand-in; port 0 takes a free port (see {@link #port()}). */
    public static WebServiceStandIn start(int port, Path data, Path store) throws IOException {
        WebServiceStandIn standIn = new WebServiceStandIn(port, data, store);
        standIn.server.start();
        return standIn;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/webservice/service-data.json");
        Path store = Paths.get(args.length > 2 ? args[2] : "target/webservice-store");
        WebServiceStandIn standIn = start(port, data, store);
        System.out.println("Web service stand-in on http://127.0.0.1:" + standIn.port()
                + ", signatures kept in " + store.toAbsolutePath());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        int code;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                code = 405;
            } else {
                JsonObject request = JsonParser.parseString(new String(
                        exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                code = answer(exchange.getRequestURI().getPath(), request, answer);
            }
        } catch (RuntimeException e) {
            code = 400;
            answer.addProperty("message", String.valueOf(e));
        } catch (IOException e) {
            code = 500;
            answer.addProperty("message", String.valueOf(e));
        }
        answer.addProperty("status", code == 200);
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Fills the answer for one request and returns its HTTP status code. */
    private int answer(String path, JsonObject request, JsonObject answer) throws IOException {
        if (path.equals("/version")) {
            answer.addProperty("required_version", requiredVersion);
            return 200;
        }
        if (path.equals("/login")) {
            JsonObject user = users.get(text(request, "mail"));
            if (user == null || !user.get("password").getAsString().equals(text(request, "password"))) {
                return 401;
            }
            String mail = user.get("mail").getAsString();
            tokens.values().remove(mail);
            String token = UUID.randomUUID().toString();
            tokens.put(token, mail);
            JsonObject out = new JsonObject();
            out.addProperty("name", user.get("name").getAsString());
            out.addProperty("surname", user.get("surname").getAsString());
            out.addProperty("desktop_token", token);
            answer.add("user", out);
            return 200;
        }
        String mail = tokens.get(text(request, "desktop_token"));
        if (mail == null) {
            return 401;
        }
        JsonArray queue = users.get(mail).getAsJsonArray("recete");
        if (path.equals("/get_recete")) {
            answer.add("recete", queue);
            return 200;
        }
        boolean delete = path.equals("/post_signed_delete_recete");
        if (!delete && !path.equals("/post_signed_recete")) {
            return 404;
        }
        String id = text(request, "id");
        String signed = text(request, "signed");
        for (int i = 0; i < queue.size(); i++) {
            JsonObject item = queue.get(i).getAsJsonObject();
            if (item.get("id").getAsString().equals(id)) {
                boolean toDelete = !"5".equals(item.get("recete_turu").getAsString())
                        && !"0".equals(item.get("status").getAsString());
                if (toDelete != delete || signed == null || signed.isEmpty() || !id.matches("[A-Za-z0-9_-]+")) {
                    return 400;
                }
                Files.writeString(store.resolve(id + (delete ? ".delete.signed" : ".signed")), signed,
                        StandardCharsets.UTF_8);
                queue.remove(i);
                return 200;
            }
        }
        return 404;
    }

    private static String text(JsonObject request, String key) {
        JsonElement value = request.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
