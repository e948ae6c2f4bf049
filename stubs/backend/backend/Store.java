// Stand-in for the app's REST backend, which cannot be had: the in-memory state and the logic of
// each endpoint. Everything starts from the seed file and lives only as long as the server.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;

/**
 * Holds the poems, view counts, users, favourites, uploads and comments read from the seed, and
 * answers each endpoint from them. The endpoint methods that change or read this state are
 * synchronized, so requests from the server's threads see one order. A user is found by a random
 * 32-hex-digit token made at creation. List items are copies of seed poems without the internal
 * keys, plus is_favourite for the caller. Answers take one of three shapes: message, int status
 * and data from ok and fail; string status and message from bean; or a bare data array from wrap.
 */
final class Store {
    /** Seed keys of a poem that stay internal; every other key is sent in list items. */
    private static final Set<String> INTERNAL = Set.of("list", "added", "views", "talent_hunt", "details");
    private static final int RECENT_MAX = 6, MOST_VIEWED_MAX = 8;

    static final class User {
        String fname, lname, email, mobile, password, utoken;
        final LinkedHashSet<String> favourites = new LinkedHashSet<>();
        final List<JsonObject> uploads = new ArrayList<>();
    }

    private final SecureRandom random = new SecureRandom();
    volatile String version; // tests change it through BackendServer.setVersion
    private final List<String> ads = new ArrayList<>();
    private final Map<String, JsonObject> poems = new LinkedHashMap<>(); // id -> seed object, seed order
    private final Map<String, Integer> views = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, List<JsonObject>> comments = new HashMap<>();
    private int nextCommentId = 1, nextPoemId = 1;

    Store(JsonObject seed) {
        version = str(seed, "version") == null ? "1" : str(seed, "version");
        for (JsonElement e : arr(seed, "advertisements")) ads.add(e.getAsString());
        for (JsonElement e : arr(seed, "poems")) {
            JsonObject p = e.getAsJsonObject();
            String id = str(p, "poem_id");
            poems.put(id, p);
            views.put(id, p.has("views") ? p.get("views").getAsInt() : 0);
            nextPoemId = Math.max(nextPoemId, Integer.parseInt(id) + 1);
        }
        for (JsonElement e : arr(seed, "users")) {
            JsonObject o = e.getAsJsonObject();
            User u = addUser(str(o, "fname"), str(o, "lname"), str(o, "email"), str(o, "mobile"), str(o, "password"));
            if (str(o, "utoken") != null) u.utoken = str(o, "utoken");
        }
        for (JsonElement e : arr(seed, "comments")) {
            JsonObject c = e.getAsJsonObject();
            addComment(str(c, "poem_id"), str(c, "Reviewd_by"), str(c, "Description"), str(c, "Date"), str(c, "Time"));
        }
    }

    // ---- user/* (Model-shaped answers: message, int status, data) ----

    synchronized JsonObject signup(JsonObject in) {
        String email = str(in, "email"), mobile = str(in, "mobile"), password = str(in, "password");
        if (blank(email) || blank(password)) return fail("failed", "Email and password are required");
        if (userByEmail(email) != null) return fail("failed", "Email already exists");
        User u = addUser(str(in, "f_name"), str(in, "l_name"), email.trim(), mobile, password);
        return ok(userData(u));
    }

    synchronized JsonObject login(JsonObject in) {
        String name = str(in, "username"), password = str(in, "password");
        for (User u : users)
            if (name != null && (name.trim().equalsIgnoreCase(u.email) || name.trim().equals(u.mobile))
                    && u.password.equals(password))
                return ok(userData(u));
        return fail("Invalid username or password", "Invalid username or password");
    }

    synchronized JsonObject otp(JsonObject in) {
        if (blank(str(in, "mobile")) && blank(str(in, "email"))) return fail("failed", "Mobile number is required");
        JsonObject d = new JsonObject();
        d.addProperty("otp", newOtp());
        return ok(d);
    }

    synchronized JsonObject forgetPassword(JsonObject in) {
        User u = userByEmail(str(in, "email"));
        if (u == null) return fail("failed", "Email not registered");
        JsonObject d = new JsonObject();
        d.addProperty("otp", newOtp());
        d.addProperty("user_token", u.utoken);
        return ok(d);
    }

    synchronized JsonObject resetPassword(JsonObject in) {
        User u = userByToken(str(in, "utoken"));
        String password = str(in, "password");
        if (u == null) return fail("failed", "Invalid user token");
        if (blank(password)) return fail("failed", "Password is required");
        u.password = password;
        JsonObject d = new JsonObject();
        d.addProperty("msg", "Password updated");
        return ok(d);
    }

    synchronized JsonObject poemView(JsonObject in) {
        String id = str(in, "id");
        JsonObject p = id == null ? null : poems.get(id.trim());
        if (p == null) return fail("failed", "Poem not found");
        id = id.trim();
        views.merge(id, 1, Integer::sum);
        JsonObject det = p.has("details") ? p.getAsJsonObject("details") : new JsonObject();
        JsonObject d = new JsonObject();
        d.addProperty("title", str(det, "title") != null ? str(det, "title") : str(p, "poem_name"));
        for (String k : new String[]{"source", "new_source", "music", "singer", "poet"})
            d.addProperty(k, str(det, k) == null ? "" : str(det, k));
        d.addProperty("is_favorite", fav(userByToken(str(in, "utoken")), id));
        return ok(d);
    }

    /** Both the JSON form (postLyrics) and the multipart form (uploadPoem) end here. */
    synchronized JsonObject addPoem(Map<String, String> f, String fileName) {
        User u = userByToken(f.get("utoken"));
        if (u == null) return fail("failed", "Invalid user token");
        String title = f.get("title"), type = f.get("type");
        if (blank(title)) return fail("failed", "Title is required");
        if (blank(type)) return fail("failed", "Type is required");
        String id = String.valueOf(nextPoemId++);
        JsonObject p = new JsonObject();
        p.addProperty("poem_id", id);
        p.addProperty("poem_name", title.trim());
        p.addProperty("type", type.trim().toLowerCase(Locale.ROOT));
        p.addProperty("status", "pending");
        p.addProperty("author_name", (nz(u.fname) + " " + nz(u.lname)).trim());
        boolean image = fileName != null && p.get("type").getAsString().equals("image");
        p.addProperty("image_path", image ? "http://127.0.0.1/uploads/" + id + "/" + fileName
                : "http://media.example/images/poems/pending.jpg");
        u.uploads.add(p);
        return ok(new JsonObject());
    }

    // ---- *.php ----

    synchronized JsonObject list(String listName, String token) {
        User u = userByToken(token);
        JsonArray a = new JsonArray();
        for (JsonObject p : poems.values()) if (listName.equals(str(p, "list"))) a.add(item(p, u));
        return wrap(a);
    }

    synchronized JsonObject favourites(String token) {
        User u = userByToken(token);
        JsonArray a = new JsonArray();
        if (u != null) for (String id : u.favourites) a.add(item(poems.get(id), u));
        return wrap(a);
    }

    synchronized JsonObject myPoems(String token) {
        User u = userByToken(token);
        JsonArray a = new JsonArray();
        if (u != null) for (JsonObject p : u.uploads) a.add(p.deepCopy());
        return wrap(a);
    }

    synchronized JsonObject recentMostView(String token) {
        User u = userByToken(token);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject p : poems.values()) if (!"list-wishes".equals(str(p, "list"))) all.add(p);
        List<JsonObject> recent = new ArrayList<>(all);   // stable sorts: ties keep seed order
        recent.sort(Comparator.comparing((JsonObject p) -> nz(str(p, "added"))).reversed());
        List<JsonObject> most = new ArrayList<>();
        for (JsonObject p : all) if (views.get(str(p, "poem_id")) > 0) most.add(p);
        most.sort(Comparator.comparing((JsonObject p) -> views.get(str(p, "poem_id"))).reversed());
        JsonObject d = new JsonObject();
        d.add("recent_poems", items(recent.subList(0, Math.min(RECENT_MAX, recent.size())), u));
        most = new ArrayList<>(most.subList(0, Math.min(MOST_VIEWED_MAX, most.size())));
        Collections.reverse(most);   // least viewed first: the app reverses the list to show the most viewed first
        d.add("Most_viewed_poems", items(most, u));
        List<JsonObject> talent = new ArrayList<>();
        for (JsonObject p : all) if (p.has("talent_hunt") && p.get("talent_hunt").getAsBoolean()) talent.add(p);
        d.add("TalentHunt", items(talent, u));
        JsonObject r = new JsonObject();
        r.add("data", d);
        return r;
    }

    synchronized JsonObject setFavourite(String token, String poemId, String response) {
        User u = userByToken(token);
        if (u == null) return bean("failed", "Invalid user token");
        if (poemId == null || !poems.containsKey(poemId)) return bean("failed", "Poem not found");
        if ("1".equals(response)) {
            u.favourites.add(poemId);
            return bean("success", "Added to favourites");
        }
        if ("0".equals(response)) {
            u.favourites.remove(poemId);
            return bean("success", "Removed from favourites");
        }
        return bean("failed", "response must be 1 or 0");
    }

    synchronized JsonObject comment(String token, String poemId, String description) {
        User u = userByToken(token);
        if (u == null) return bean("failed", "Invalid user token");
        if (poemId == null || !poems.containsKey(poemId)) return bean("failed", "Poem not found");
        if (blank(description)) return bean("failed", "Comment is empty");
        LocalDateTime now = LocalDateTime.now();
        addComment(poemId, u.fname, description, now.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")),
                now.format(DateTimeFormatter.ofPattern("HH:mm")));
        return bean("success", "Comment added");
    }

    synchronized JsonObject comments(String poemId) {
        JsonObject r = new JsonObject();
        if (poemId == null || !poems.containsKey(poemId)) {
            r.addProperty("status", "failed");
            r.addProperty("message", "Poem not found");
            r.add("data", new JsonArray());
            return r;
        }
        JsonArray a = new JsonArray();
        for (JsonObject c : comments.getOrDefault(poemId, List.of())) a.add(c.deepCopy());
        r.addProperty("status", "Success");
        // A poem without comments gets no data, which ReviewActivity shows as no_reviews.
        if (a.size() > 0) r.add("data", a);
        return r;
    }

    JsonObject version() {
        JsonObject r = new JsonObject();
        r.addProperty("version", version);
        return r;
    }

    JsonObject ads() {
        JsonArray a = new JsonArray();
        for (String path : ads) {
            JsonObject o = new JsonObject();
            o.addProperty("image_path", path);
            a.add(o);
        }
        return wrap(a);
    }

    // ---- helpers ----

    private User addUser(String fname, String lname, String email, String mobile, String password) {
        User u = new User();
        u.fname = nz(fname); u.lname = nz(lname); u.email = email; u.mobile = nz(mobile); u.password = password;
        u.utoken = newToken();
        users.add(u);
        return u;
    }

    private void addComment(String poemId, String by, String description, String date, String time) {
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(nextCommentId++));
        c.addProperty("Title", str(poems.get(poemId), "poem_name"));
        c.addProperty("Description", description);
        c.addProperty("Reviewd_by", by);
        c.addProperty("Date", date);
        c.addProperty("Time", time);
        comments.computeIfAbsent(poemId, k -> new ArrayList<>()).add(c);
    }

    private JsonObject userData(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("fname", u.fname);
        o.addProperty("lname", u.lname);
        o.addProperty("email", u.email);
        o.addProperty("mobile", u.mobile);
        o.addProperty("utoken", u.utoken);
        o.addProperty("fav_count", String.valueOf(u.favourites.size()));
        o.addProperty("image", "");
        JsonObject d = new JsonObject();
        d.add("user", o);
        return d;
    }

    private JsonObject item(JsonObject p, User u) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : p.entrySet())
            if (!INTERNAL.contains(e.getKey())) o.add(e.getKey(), e.getValue().deepCopy());
        o.addProperty("is_favourite", fav(u, str(p, "poem_id")));
        return o;
    }

    private JsonArray items(List<JsonObject> ps, User u) {
        JsonArray a = new JsonArray();
        for (JsonObject p : ps) a.add(item(p, u));
        return a;
    }

    private static String fav(User u, String id) { return u != null && u.favourites.contains(id) ? "1" : "0"; }

    private User userByToken(String t) {
        if (blank(t)) return null;
        for (User u : users) if (u.utoken.equals(t.trim())) return u;
        return null;
    }

    private User userByEmail(String e) {
        if (blank(e)) return null;
        for (User u : users) if (e.trim().equalsIgnoreCase(u.email)) return u;
        return null;
    }

    private int newOtp() { return 1000 + random.nextInt(9000); }

    private String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject r = new JsonObject();
        r.addProperty("message", "success");
        r.addProperty("status", 1);
        r.add("data", data);
        return r;
    }

    private static JsonObject fail(String message, String error) {
        JsonObject d = new JsonObject();
        d.addProperty("error", error);
        JsonObject r = new JsonObject();
        r.addProperty("message", message);
        r.addProperty("status", 0);
        r.add("data", d);
        return r;
    }

    private static JsonObject bean(String status, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("message", message);
        return r;
    }

    private static JsonObject wrap(JsonArray a) {
        JsonObject r = new JsonObject();
        r.add("data", a);
        return r;
    }

    static String str(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return null;
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonArray arr(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    private static boolean blank(String s) { return s == null || s.trim().isEmpty(); }

    private static String nz(String s) { return s == null ? "" : s; }
}
