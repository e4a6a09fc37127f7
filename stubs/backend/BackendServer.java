/*
 * Stand-in for the app's back end and its object storage, which can't be had: a small working
 * server on okhttp's MockWebServer (the JDK's HTTP server refuses the request target //key that
 * the storage SDK sends to an IP endpoint). It is seeded from seed.json beside it, keeps every
 * change in memory, and answers the app's requests (TPHttpRequest) and the storage SDK's PUT and
 * GET of objects (OssService) from that state. Start it alone with
 *   mvn -q compile exec:java -Dexec.mainClass=backend.BackendServer
 * It listens on 127.0.0.1 at the port of the app's base_url setting (18080).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

public class BackendServer {

    public static final int DEFAULT_PORT = 18080;
    public static final String DEFAULT_SEED = "stubs/backend/seed.json";

    private final MockWebServer http = new MockWebServer();
    private final String seedFile;
    private final Gson gson = new Gson();

    private String bucket;
    private JsonArray users;
    private JsonArray barcodes;
    private JsonArray cases;
    private JsonArray results;
    private final Map<String, byte[]> objects = new HashMap<>();
    private volatile long lastServed;
    /** While false, each request is read and its connection closed unanswered, as when the network fails. */
    public volatile boolean reachable = true;
    /** Milliseconds that each answer waits before it is sent, as on a slow network. */
    public volatile long delayMillis;

    public BackendServer(int port, String seedFile) throws IOException {
        this.seedFile = seedFile;
        reset();
        http.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return reachable ? handle(request).setHeadersDelay(delayMillis, TimeUnit.MILLISECONDS)
                        : new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
            }
        });
        http.start(InetAddress.getByName("127.0.0.1"), port);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new BackendServer(port, args.length > 1 ? args[1] : DEFAULT_SEED);
        System.out.println("Back-end stand-in on http://127.0.0.1:" + port);
    }

    /** Back to the seeded state, with no stored objects, reachable and quick. */
    public synchronized void reset() throws IOException {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        bucket = seed.get("bucket").getAsString();
        users = seed.getAsJsonArray("users");
        barcodes = seed.getAsJsonArray("barcodes");
        cases = seed.getAsJsonArray("cases");
        results = seed.getAsJsonArray("results");
        objects.clear();
        reachable = true;
        delayMillis = 0;
    }

    /** True when no request has been served for the given milliseconds. */
    public boolean quietFor(long millis) {
        return System.currentTimeMillis() - lastServed > millis;
    }

    public synchronized JsonObject findCase(String caseNumber) {
        return find(cases, "caseNumber", caseNumber);
    }

    public synchronized List<JsonObject> resultsOf(long userId) {
        return page(filter(results, "userId", String.valueOf(userId)), "currentTime", 1, Integer.MAX_VALUE);
    }

    private synchronized MockResponse handle(RecordedRequest request) {
        try {
            String[] target = request.getPath().split("\\?", 2);
            if (target[0].startsWith("/app/")) {
                Map<String, String> params = params(target.length > 1 ? target[1] : null, request.getBody().readUtf8());
                return respond(200, "application/json; charset=utf-8", gson.toJson(app(target[0], params)).getBytes(StandardCharsets.UTF_8));
            }
            return storage(request, target[0]);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return respond(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            lastServed = System.currentTimeMillis();
        }
    }

    private JsonObject app(String path, Map<String, String> p) {
        switch (path) {
            case "/app/login":
                return login(p.get("userName"), p.get("appPassword"), p.get("clientId"));
            case "/app/case/ongoing":
                return casePage(p, "0");
            case "/app/case/finished":
                return casePage(p, "1");
            case "/app/case/add":
                return addCase(p);
            case "/app/case/join":
                return joinCase(p.get("userId"), p.get("caseId"));
            case "/app/case/select":
                return selectCase(p.get("caseId"));
            case "/app/case/close":
                return closeCase(p.get("caseId"));
            case "/app/upload":
                return upload(p);
            case "/app/result/list":
                return pageReply(filter(results, "userId", p.get("userId")), "currentTime", p);
            case "/app/result/detail":
                return detail(p.get("id"), p.get("userId"));
            case "/app/result/appeal":
                return appeal(p.get("tobaccoId"), p.get("userId"));
            default:
                return reply(-500, null);
        }
    }

    private JsonObject login(String userName, String password, String clientId) {
        JsonObject user = find(users, "username", userName);
        if (user == null) {
            return reply(-1, null);
        }
        if (!user.get("appPassword").getAsString().equals(password)) {
            return reply(-2, null);
        }
        if (user.get("userStatus").getAsInt() != 1) {
            return reply(-3, null);
        }
        if (clientId != null) {
            user.addProperty("clientId", clientId);
        }
        return reply(1, gson.toJsonTree(gson.toJson(user)));
    }

    /** One page of the cases in this state that aren't deleted, newest first. */
    private JsonObject casePage(Map<String, String> p, String status) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : filter(cases, "caseStatus", status)) {
            if (!"1".equals(text(c, "isDelete"))) {
                list.add(c);
            }
        }
        return pageReply(list, "createTime", p);
    }

    private JsonObject addCase(Map<String, String> p) {
        JsonObject user = find(users, "id", p.get("userId"));
        String[] fields = {"caseNumber", "caseContent", "province", "city", "area"};
        for (String field : fields) {
            if (isBlank(p.get(field))) {
                return reply(-500, null);
            }
        }
        if (user == null) {
            return reply(-500, null);
        }
        if (find(cases, "caseNumber", p.get("caseNumber")) != null) {
            return reply(-1, null);
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId(cases, "id"));
        for (String field : fields) {
            c.addProperty(field, p.get(field));
        }
        c.addProperty("creater", text(user, "username"));
        c.addProperty("createTime", now());
        c.addProperty("caseStatus", "0");
        c.addProperty("caseUsers", "");
        c.addProperty("isDelete", "0");
        cases.add(c);
        return reply(1, null);
    }

    private JsonObject joinCase(String userId, String caseId) {
        JsonObject c = find(cases, "id", caseId);
        if (c == null) {
            return reply(-1, null);
        }
        if ("1".equals(text(c, "isDelete")) || "1".equals(text(c, "caseStatus")) || find(users, "id", userId) == null) {
            return reply(0, null);
        }
        List<String> members = members(c);
        if (members.contains(userId)) {
            return reply(-2, null);
        }
        members.add(userId);
        c.addProperty("caseUsers", String.join(",", members));
        return reply(1, null);
    }

    private JsonObject selectCase(String caseId) {
        JsonObject c = find(cases, "id", caseId);
        if (c == null || "1".equals(text(c, "isDelete"))) {
            return reply(1001, null);
        }
        return reply("1".equals(text(c, "caseStatus")) ? 1002 : 1003, null);
    }

    private JsonObject closeCase(String caseId) {
        JsonObject c = find(cases, "id", caseId);
        if (c == null || "1".equals(text(c, "isDelete")) || "1".equals(text(c, "caseStatus"))) {
            return reply(0, null);
        }
        c.addProperty("caseStatus", "1");
        c.addProperty("endTime", now());
        return reply(1, null);
    }

    /**
     * Grades what it can check without picture recognition: 3 when the url names no stored
     * object, 2 when the photo's size isn't positive, else 1.
     */
    private JsonObject upload(Map<String, String> p) {
        for (String field : new String[]{"userId", "caseId", "width", "height", "url", "barCode"}) {
            if (isBlank(p.get(field))) {
                return reply(-2, null);
            }
        }
        JsonObject c = find(cases, "id", p.get("caseId"));
        if (c == null || find(users, "id", p.get("userId")) == null) {
            return reply(-2, null);
        }
        JsonObject bar = find(barcodes, "barCode", p.get("barCode"));
        if (bar == null) {
            return reply(-500, null);
        }
        String flag;
        if (!objects.containsKey(URI.create(p.get("url")).getPath())) {
            flag = "3";
        } else if (intOf(p.get("width")) <= 0 || intOf(p.get("height")) <= 0) {
            flag = "2";
        } else {
            flag = "1";
        }
        JsonObject r = new JsonObject();
        r.addProperty("tobacco_id", nextId(results, "tobacco_id"));
        r.addProperty("userId", Long.parseLong(p.get("userId")));
        r.add("barId", bar.get("barId"));
        r.addProperty("barCode", p.get("barCode"));
        r.add("specification", bar.get("specification"));
        r.add("tobaccoSerialNumber", bar.get("tobaccoSerialNumber"));
        r.add("caseId", c.get("id"));
        r.add("caseNumber", c.get("caseNumber"));
        r.addProperty("url", p.get("url"));
        r.addProperty("updateTime", now());
        r.addProperty("currentTime", System.currentTimeMillis());
        r.addProperty("resultFlag", flag);
        r.addProperty("updateFlag", "0");
        results.add(r);
        return reply(1, null);
    }

    private JsonObject detail(String id, String userId) {
        if (isBlank(id) || isBlank(userId)) {
            return reply(-2, null);
        }
        JsonObject r = find(results, "tobacco_id", id);
        return r == null ? reply(-500, null) : reply(1, r);
    }

    private JsonObject appeal(String tobaccoId, String userId) {
        if (isBlank(tobaccoId) || isBlank(userId)) {
            return reply(-2, null);
        }
        JsonObject r = find(results, "tobacco_id", tobaccoId);
        if (r == null) {
            return reply(-500, null);
        }
        r.addProperty("updateFlag", "1");
        return reply(1, null);
    }

    /**
     * The object storage: PUT and GET of /bucket/key, or of //key with the bucket named in the
     * Host header as bucket.host, which is how the storage SDK addresses an IP endpoint.
     */
    private MockResponse storage(RecordedRequest request, String target) {
        String[] parts = target.split("/", 3);
        String host = String.valueOf(request.getHeader("Host"));
        String bucketName = parts.length < 3 ? "" : parts[1].isEmpty() ? host.substring(0, Math.max(host.indexOf('.'), 0)) : parts[1];
        if (!bucketName.equals(bucket) || parts[2].isEmpty()) {
            return storageError("NoSuchBucket");
        }
        String path = "/" + bucket + "/" + parts[2];
        if ("PUT".equals(request.getMethod())) {
            objects.put(path, request.getBody().readByteArray());
            // The ETag here is the hex of Java's Arrays.hashCode over the stored bytes, unlike
            // common object storage services, which give the hex MD5 of the content as the ETag of
            // an object stored by a single PUT.
            return respond(200, null, new byte[0]).addHeader("ETag", "\"" + Integer.toHexString(Arrays.hashCode(objects.get(path))) + "\"");
        }
        // Every method other than PUT, DELETE included, is answered here as a GET of the object
        // and leaves it stored, whereas a real object store removes the object on DELETE.
        return objects.containsKey(path) ? respond(200, "image/jpeg", objects.get(path)) : storageError("NoSuchKey");
    }

    private static MockResponse storageError(String code) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + code
                + "</Message><RequestId>stand-in</RequestId><HostId>127.0.0.1</HostId></Error>";
        return respond(404, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static MockResponse respond(int status, String type, byte[] body) {
        MockResponse response = new MockResponse().setResponseCode(status).addHeader("x-oss-request-id", "stand-in")
                .setBody(new Buffer().write(body));
        return type == null ? response : response.addHeader("Content-Type", type);
    }

    private static Map<String, String> params(String query, String body) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        for (String source : new String[]{query, body}) {
            if (source == null || source.isEmpty()) {
                continue;
            }
            for (String pair : source.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
            }
        }
        return params;
    }

    private static String decode(String s) throws UnsupportedEncodingException {
        return URLDecoder.decode(s, "UTF-8");
    }

    private static JsonObject reply(int code, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("resultCode", code);
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }

    private static JsonObject find(JsonArray array, String field, String value) {
        List<JsonObject> found = filter(array, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<JsonObject> filter(JsonArray array, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : array) {
            if (value != null && value.equals(text(e.getAsJsonObject(), field))) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    /** Newest first by the given field, then the page asked for (from 1). */
    static List<JsonObject> page(List<JsonObject> list, final String newestBy, int page, int size) {
        List<JsonObject> sorted = new ArrayList<>(list);
        Collections.reverse(sorted); // of two made in the same second, the later one first
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return text(b, newestBy).compareTo(text(a, newestBy));
            }
        });
        long from = (long) Math.max(page - 1, 0) * size;
        return from >= sorted.size() ? new ArrayList<JsonObject>() : sorted.subList((int) from, (int) Math.min(from + size, sorted.size()));
    }

    /** A page with no rows carries no data, which the app shows as its empty view. */
    private static JsonObject pageReply(List<JsonObject> list, String newestBy, Map<String, String> p) {
        JsonArray rows = new JsonArray();
        for (JsonObject o : page(list, newestBy, intOf(p.get("page")), intOf(p.get("pageSize")))) {
            rows.add(o);
        }
        return reply(1, rows.size() == 0 ? null : rows);
    }

    private static List<String> members(JsonObject c) {
        List<String> members = new ArrayList<>();
        for (String id : text(c, "caseUsers").split(",")) {
            if (!id.isEmpty()) {
                members.add(id);
            }
        }
        return members;
    }

    private static long nextId(JsonArray array, String field) {
        long max = 0;
        for (JsonElement e : array) {
            max = Math.max(max, e.getAsJsonObject().get(field).getAsLong());
        }
        return max + 1;
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int intOf(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
