// Stand-in of the app's API server for local runs: serves topics, subject pages, votes,
// version info and static files computed from the data in stubs/data (JDK HttpServer + Gson).
package appserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class ApiServer {

    /** Subject fields as the app's Subject class names them (typeid stays server-side). */
    private static final String[] SUBJECT_FIELDS = {"id", "title", "info", "type", "width", "height",
            "img", "img_s", "goodpost", "badpost", "msg_num", "videolink", "video_local"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonArray topics;
    private final Map<Integer, JsonObject> subjects = new LinkedHashMap<>(); // guarded by itself
    private final JsonObject version;
    private final Path filesDir;

    private ApiServer(Path dataDir) throws IOException {
        topics = read(dataDir.resolve("topics.json")).getAsJsonArray("topics");
        for (JsonElement e : read(dataDir.resolve("subjects.json")).getAsJsonArray("subjects")) {
            subjects.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        version = read(dataDir.resolve("version.json")).getAsJsonObject("version");
        filesDir = dataDir.resolve("files").toAbsolutePath().normalize();
    }

    private static JsonObject read(Path file) throws IOException {
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port); read the port from getAddress(). */
    public static HttpServer start(int port, Path dataDir) {
        try {
            ApiServer api = new ApiServer(dataDir);
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", api::handle);
            server.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "appserver-worker");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Usage: ApiServer [port] [dataDir]; defaults 0 (any free port) and stubs/data. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path dataDir = Paths.get(args.length > 1 ? args[1] : "stubs/data");
        HttpServer server = start(port, dataDir);
        System.out.println(server.getAddress().getPort());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = params(ex);
            switch (path) {
                case "/appdata/getmenu.php": sendJson(ex, ok(topics)); break;
                case "/appdata/getlist.php": sendJson(ex, list(params)); break;
                case "/plus/postGood.php": sendJson(ex, vote(params, "goodpost")); break;
                case "/plus/postBad.php": sendJson(ex, vote(params, "badpost")); break;
                case "/appdata/app_update.txt": sendJson(ex, ok(version)); break;
                default: sendFile(ex, path);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", ("server error: " + e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Query-string parameters, then form-body parameters (the body wins on duplicates). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> map = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), map);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        try (InputStream in = ex.getRequestBody()) {
            byte[] body = in.readAllBytes();
            if (type == null || type.toLowerCase().contains("x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), map);
            }
        }
        return map;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            if (!k.isEmpty()) {
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
    }

    private static Integer intParam(Map<String, String> p, String name, Integer def) {
        String v = p.get(name);
        if (v == null || v.trim().isEmpty()) return def;
        try {
            return Integer.valueOf(v.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private JsonObject list(Map<String, String> p) {
        Integer typeId = intParam(p, "typeid", null);
        Integer current = intParam(p, "current", 1);
        Integer pageSize = intParam(p, "pagesize", 20);
        if (typeId == null || current == null || pageSize == null || current < 1 || pageSize < 1) {
            return error(400, "参数错误");
        }
        boolean known = false;
        for (JsonElement t : topics) known |= t.getAsJsonObject().get("id").getAsInt() == typeId;
        if (!known) return error(404, "栏目不存在");

        JsonArray data = new JsonArray();
        int total;
        synchronized (subjects) {
            List<JsonObject> inTopic = new ArrayList<>();
            for (JsonObject s : subjects.values()) {
                if (s.get("typeid").getAsInt() == typeId) inTopic.add(s);
            }
            total = inTopic.size();
            long from = (long) (current - 1) * pageSize;
            for (long i = from; i < Math.min(total, from + pageSize); i++) {
                data.add(forApp(inTopic.get((int) i)));
            }
        }
        JsonObject page = new JsonObject();
        page.addProperty("current", current);
        page.addProperty("totalnum", total);
        page.addProperty("totalpage", Math.max(1, (total + pageSize - 1) / pageSize));
        JsonObject res = ok(data);
        res.add("page", page);
        return res;
    }

    /** A copy of a stored subject with only the fields the app's Subject class knows. */
    private static JsonObject forApp(JsonObject s) {
        JsonObject o = new JsonObject();
        for (String f : SUBJECT_FIELDS) {
            if (s.has(f)) o.add(f, s.get(f).deepCopy());
        }
        return o;
    }

    private JsonObject vote(Map<String, String> p, String field) {
        Integer id = intParam(p, "id", null);
        if (id == null) return error(400, "参数错误");
        JsonObject data = new JsonObject();
        synchronized (subjects) {
            JsonObject s = subjects.get(id);
            if (s == null) return error(404, "内容不存在");
            s.addProperty(field, s.get(field).getAsInt() + 1);
            data.addProperty("id", id);
            data.add("goodpost", s.get("goodpost"));
            data.add("badpost", s.get("badpost"));
        }
        return ok(data);
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = error(200, "ok");
        o.add("data", data);
        return o;
    }

    private static JsonObject error(int status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o;
    }

    private void sendJson(HttpExchange ex, JsonObject body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private void sendFile(HttpExchange ex, String path) throws IOException {
        Path file = filesDir.resolve(path.replaceFirst("^/+", "")).normalize();
        if (!file.startsWith(filesDir) || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = file.getFileName().toString().toLowerCase();
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".gif") ? "image/gif"
                : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(file));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
