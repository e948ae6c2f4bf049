// Stand-in for the app's REST backend, which cannot be had. It serves the 22 endpoints the app
// calls (see Store for the logic) under both roots /app_api/api/ and /webservices/, with all state
// kept in memory and computed from a seed file (system property backend.seed, default
// stubs/backend/seed.json relative to the working directory).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each request runs on one of eight daemon threads: handle drops it unanswered while down is set,
 * answers 500 when its path contains failing, and otherwise strips a known root and passes the
 * rest to route. Paths under user/ must be POST with a JSON body, or multipart for user/poemadd.
 * Names ending in .php must be GET with query parameters. Each answer comes back as JSON from
 * Store. Unknown paths get 404, and a thrown HttpError becomes its code with a message and status
 * 0, plus an Allow header for a wrong method.
 */
public final class BackendServer {
    private static final String[] ROOTS = {"/app_api/api/", "/webservices/"};
    private static final Set<String> LISTS = Set.of("list-search-poem", "list-micro-poem", "list-book-poem",
            "list-story", "list-dance", "list-wishes");
    private static final Set<String> PHP = Set.of("list-favourite-poem", "list-my_poem", "list-recent-most-view",
            "add-favourite-unfavourite-poem", "add_comment", "list-comment", "get-version", "list-advertisements");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Test switch: while set, every request is dropped unanswered, as by an unreachable backend. */
    public static volatile boolean down;
    /** Test switch: while set, a request whose path contains it is answered 500, as by a failing server. */
    public static volatile String failing;

    private final HttpServer server;
    private final ExecutorService pool;
    private final Store store;

    private BackendServer(HttpServer server, ExecutorService pool, Store store) {
        this.server = server;
        this.pool = pool;
        this.store = store;
    }

    /** Binds 127.0.0.1:port (0 = a free port) and starts serving. */
    public static BackendServer start(int port) {
        try {
            Path seed = Path.of(System.getProperty("backend.seed", "stubs/backend/seed.json"));
            Store store = new Store(JsonParser.parseString(Files.readString(seed)).getAsJsonObject());
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
                Thread t = new Thread(r, "backend-stub");
                t.setDaemon(true);
                return t;
            });
            BackendServer b = new BackendServer(http, pool, store);
            http.createContext("/", b::handle);
            http.setExecutor(pool);
            http.start();
            return b;
        } catch (IOException e) {
            throw new IllegalStateException("backend stub could not start: " + e, e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    /** Changes the version get-version.php answers (tests of the update check). */
    public void setVersion(String version) { store.version = version; }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        BackendServer b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stub listening on http://127.0.0.1:" + b.port() + "/ (roots "
                + String.join(", ", ROOTS) + ")");
    }

    // ---- routing ----

    private void handle(HttpExchange ex) throws IOException {
        if (down) {
            ex.close();
            return;
        }
        try {
            String path = ex.getRequestURI().getPath(), rel = null;
            for (String root : ROOTS) if (path.startsWith(root)) rel = path.substring(root.length());
            String f = failing;
            if (f != null && path.contains(f)) throw new HttpError(500, "Server error");
            JsonObject answer = rel == null ? null : route(ex, rel);
            if (answer == null) send(ex, 404, error("Not found: " + path));
            else send(ex, 200, answer);
        } catch (HttpError e) {
            if (e.allow != null) ex.getResponseHeaders().set("Allow", e.allow);
            send(ex, e.code, error(e.getMessage()));
        } catch (RuntimeException e) {
            send(ex, 500, error("Internal error: " + e));
        } finally {
            ex.close();
        }
    }

    /** Returns null for an unknown path. */
    private JsonObject route(HttpExchange ex, String rel) throws IOException {
        if (rel.startsWith("user/")) {
            switch (rel) {
                case "user/signup": return store.signup(json(ex));
                case "user/login": return store.login(json(ex));
                case "user/mobile": return store.otp(json(ex));
                case "user/forgetpassword": return store.forgetPassword(json(ex));
                case "user/resetpassword": return store.resetPassword(json(ex));
                case "user/poemview": return store.poemView(json(ex));
                case "user/poemadd": return poemAdd(ex);
                default: return null;
            }
        }
        if (!rel.endsWith(".php")) return null;
        String name = rel.substring(0, rel.length() - 4);
        if (!LISTS.contains(name) && !PHP.contains(name)) return null;
        Map<String, String> q = query(ex);
        String token = q.get("user_token");
        if (LISTS.contains(name)) return store.list(name, token);
        switch (name) {
            case "list-favourite-poem": return store.favourites(token);
            case "list-my_poem": return store.myPoems(token);
            case "list-recent-most-view": return store.recentMostView(token);
            case "add-favourite-unfavourite-poem":
                return store.setFavourite(token, trim(q.get("poem_id")), trim(q.get("response")));
            case "add_comment": return store.comment(token, trim(q.get("poem_id")), q.get("description"));
            case "list-comment": return store.comments(trim(q.get("poem_id")));
            case "get-version": return store.version();
            case "list-advertisements": return store.ads();
            default: return null;
        }
    }

    private JsonObject poemAdd(HttpExchange ex) throws IOException {
        requireMethod(ex, "POST");
        String ct = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "");
        if (!ct.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            JsonObject in = parseJson(ex);
            Map<String, String> f = new HashMap<>();
            for (String k : new String[]{"utoken", "title", "title_eng", "type", "lyrics", "singer", "music"})
                f.put(k, Store.str(in, k));
            return store.addPoem(f, null);
        }
        Map<String, String> fields = new HashMap<>();
        String fileName = null;
        for (Part p : multipart(ct, ex.getRequestBody().readAllBytes())) {
            if (p.filename != null) {
                if ("sourcefile".equals(p.name) && !p.filename.isEmpty()) fileName = p.filename;
            } else if (p.name != null) {
                fields.put(p.name, new String(p.body, StandardCharsets.UTF_8));
            }
        }
        return store.addPoem(fields, fileName);
    }

    // ---- request parsing ----

    private static JsonObject json(HttpExchange ex) throws IOException {
        requireMethod(ex, "POST");
        return parseJson(ex);
    }

    private static JsonObject parseJson(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (body.isBlank()) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(body);
            if (!e.isJsonObject()) throw new HttpError(400, "JSON body must be an object");
            return e.getAsJsonObject();
        } catch (JsonParseException e) {
            throw new HttpError(400, "Malformed JSON body");
        }
    }

    private static Map<String, String> query(HttpExchange ex) {
        requireMethod(ex, "GET");
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                q.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                throw new HttpError(400, "Malformed query string");
            }
        }
        return q;
    }

    private static void requireMethod(HttpExchange ex, String method) {
        if (!ex.getRequestMethod().equalsIgnoreCase(method))
            throw new HttpError(405, "Method " + ex.getRequestMethod() + " not allowed, use " + method, method);
    }

    static final class Part {
        String name, filename, contentType;
        byte[] body;
    }

    private static final Pattern PARAM = Pattern.compile(";\\s*([A-Za-z0-9_*-]+)\\s*=\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[^;\\s]*)");

    /** Parses a multipart/form-data body: splits on the boundary, reads each part's headers. */
    static List<Part> multipart(String contentType, byte[] body) {
        String boundary = param(contentType, "boundary");
        if (boundary == null || boundary.isEmpty()) throw new HttpError(400, "multipart without boundary");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int pos = indexOf(body, delim, 0);
        if (pos < 0) throw new HttpError(400, "multipart boundary not found");
        pos += delim.length;
        while (true) {
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') break; // closing delimiter
            int lineEnd = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            int end = headEnd < 0 ? -1 : indexOf(body, next, headEnd + 4);
            if (lineEnd < 0 || headEnd < 0 || end < 0) throw new HttpError(400, "truncated multipart body");
            Part p = new Part();
            String head = new String(body, lineEnd + 2, Math.max(0, headEnd - lineEnd - 2), StandardCharsets.UTF_8);
            for (String h : head.split("\r\n")) {
                int c = h.indexOf(':');
                if (c < 0) continue;
                String hn = h.substring(0, c).trim().toLowerCase(Locale.ROOT), hv = h.substring(c + 1).trim();
                if (hn.equals("content-disposition")) {
                    p.name = param(hv, "name");
                    p.filename = param(hv, "filename");
                } else if (hn.equals("content-type")) {
                    p.contentType = hv;
                }
            }
            p.body = Arrays.copyOfRange(body, headEnd + 4, end);
            parts.add(p);
            pos = end + next.length;
        }
        return parts;
    }

    private static String param(String header, String name) {
        Matcher m = PARAM.matcher(header);
        while (m.find())
            if (m.group(1).equalsIgnoreCase(name))
                return m.group(3) != null ? m.group(3).replaceAll("\\\\(.)", "$1") : m.group(2);
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- responses ----

    private static void send(HttpExchange ex, int code, JsonObject body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        o.addProperty("status", 0);
        return o;
    }

    private static String trim(String s) { return s == null ? null : s.trim(); }

    static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final String allow;

        HttpError(int code, String message) { this(code, message, null); }

        HttpError(int code, String message, String allow) {
            super(message);
            this.code = code;
            this.allow = allow;
        }
    }
}
