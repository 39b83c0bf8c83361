package backend;

import com.cn.elnenix.room.ApiConst;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Stand-in for the classroom backend (not the real server). A loopback HTTP server that the app
 * reaches through the proxy setting (http.proxyHost/http.proxyPort): requests carry the app's own
 * URLs and are routed on the path after ".../app/" (and an optional "student/"). Parameters come
 * DES-encrypted with ApiConst.DES_KEY in "?request=", replies are the DES-encrypted envelope
 * {code, msg, data, totalPages}. State is seeded from the JSON files in data/ and changed by the
 * calls for the rest of the run.
 */
public class StubServer {
    public static final String OK = "00";
    public static final String FAIL = "01";

    /** One call: its parameters and the reply it builds. */
    public interface Route {
        Reply handle(Call call) throws Exception;
    }

    /** What a route answers: the envelope, or plain bytes. */
    public static class Reply {
        final JsonObject envelope;
        final byte[] body;
        final String contentType;
        boolean plain;

        Reply(JsonObject envelope, byte[] body, String contentType) {
            this.envelope = envelope;
            this.body = body;
            this.contentType = contentType;
        }

        /** The envelope is sent as plain JSON, not DES-encrypted. */
        public Reply plain() {
            plain = true;
            return this;
        }

        public Reply with(String key, JsonElement value) {
            envelope.add(key, value);
            return this;
        }
    }

    /** One part of a multipart body: its field name, its file name (null for a plain field), its bytes. */
    public static class Part {
        public final String name;
        public final String fileName;
        public final byte[] bytes;

        Part(String name, String fileName, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /** A request: its path, query arguments, decrypted "request" JSON and body. */
    public static class Call {
        public final String path;
        public final Map<String, String> query;
        public final JsonObject params;
        public final byte[] body;
        public final String contentType;

        Call(String path, Map<String, String> query, JsonObject params, byte[] body, String contentType) {
            this.path = path;
            this.query = query;
            this.params = params;
            this.body = body;
            this.contentType = contentType;
        }

        /** A parameter from the request JSON, else from the query; null when absent. */
        public String str(String key) {
            JsonElement e = params.get(key);
            if (e != null && !e.isJsonNull()) {
                return e.getAsString();
            }
            return query.get(key);
        }

        /** The parts of a multipart/form-data body, in order; empty for other bodies. */
        public List<Part> parts() {
            List<Part> parts = new ArrayList<>();
            String type = contentType == null ? "" : contentType;
            int b = type.indexOf("boundary=");
            if (!type.startsWith("multipart/") || b < 0) {
                return parts;
            }
            String boundary = "--" + type.substring(b + 9).replace("\"", "").trim();
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                int name = part.indexOf("name=\"");
                if (head < 0 || name < 0 || name > head) {
                    continue;
                }
                String headers = part.substring(0, head);
                int file = headers.indexOf("filename=\"");
                String content = part.substring(head + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                parts.add(new Part(utf8(headers.substring(name + 6, headers.indexOf('"', name + 6))),
                        file < 0 ? null : utf8(headers.substring(file + 10, headers.indexOf('"', file + 10))),
                        content.getBytes(StandardCharsets.ISO_8859_1)));
            }
            return parts;
        }

        private static String utf8(String latin1) {
            return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        }

        public int num(String key, int def) {
            String s = str(key);
            try {
                return s == null || s.isEmpty() ? def : Integer.parseInt(s.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    public final JsonObject db = new JsonObject();
    /** Files stored by calls (uploads), served back under /files/. */
    public final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final Gson gson = new Gson();
    private HttpServer http;
    private SocketFront front;

    public StubServer() {
        AccountApi.register(this);
        CourseApi.register(this);
        SignApi.register(this);
        PersonalApi.register(this);
        ClassroomApi.register(this);
        PracticeApi.register(this);
        ExamApi.register(this);
        PsyApi.register(this);
    }

    /** Loads a seed file from data/ into db; its top-level keys become tables. */
    public void load(String name) {
        try (InputStream in = StubServer.class.getResourceAsStream("data/" + name)) {
            JsonObject o = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                db.add(e.getKey(), e.getValue());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public JsonArray table(String name) {
        return db.getAsJsonArray(name);
    }

    /** Sends a pushed message to a student's open connection; replaced by the WebSocket end. */
    public java.util.function.BiConsumer<String, String> pusher = (studentId, text) -> { };

    public void push(String studentId, String text) {
        pusher.accept(studentId, text);
    }

    /** Whether the student has an open WebSocket connection. */
    public boolean connected(String studentId) {
        return front != null && front.connected(studentId);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /**
     * Starts on 127.0.0.1 at the given port (0: any free port) and returns the port. The port is
     * the socket front: WebSocket upgrades go to its WebSocket end (which then carries s.push),
     * every other connection to the internal HttpServer.
     */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
        front = new SocketFront(this, port, http.getAddress().getPort());
        pusher = front::push;
        return front.port();
    }

    /** Starts on a free port and points the JVM's HTTP proxy setting at it. */
    public int startAsProxy() throws IOException {
        int port = start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
            // already closed
        }
        http.stop(0);
    }

    /** "http://host/ctx/app/student/course/taskList" → "course/taskList". */
    static String routeKey(String path) {
        String p = path.replaceAll("/+", "/");
        int app = p.indexOf("/app/");
        if (app >= 0) {
            p = p.substring(app + 5);
            if (p.startsWith("student/")) {
                p = p.substring(8);
            }
        } else {
            p = p.replaceFirst("^/[^/]+/", "");
        }
        return p.replaceAll("^/|/$", "");
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                query.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
            }
            JsonObject params = new JsonObject();
            String request = query.get("request");
            if (request != null && !request.isEmpty()) {
                String json = request.trim().startsWith("{") ? request : des(Cipher.DECRYPT_MODE, request);
                params = JsonParser.parseString(json).getAsJsonObject();
            }
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring(7));
                return;
            }
            Route route = routes.get(routeKey(path));
            if (route == null) {
                send(ex, 404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            synchronized (this) {
                reply = route.handle(new Call(path, query, params, body, type));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = fail("请求有误: " + e.getMessage());
        }
        if (reply.body != null) {
            send(ex, 200, reply.contentType, reply.body);
        } else {
            String json = gson.toJson(reply.envelope);
            String text = reply.plain ? json : des(Cipher.ENCRYPT_MODE, json);
            send(ex, 200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Files under files/ (the app's images, documents, videos, APK), or ones the calls stored. */
    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] stored = uploads.get(name);
        if (stored != null) {
            send(ex, 200, "application/octet-stream", stored);
            return;
        }
        try (InputStream in = StubServer.class.getResourceAsStream("files/" + name)) {
            if (in == null || name.contains("..")) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                send(ex, 200, "application/octet-stream", readAll(in));
            }
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** DES/ECB/PKCS5Padding with ApiConst.DES_KEY, text as Base64. */
    public static String des(int mode, String text) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(mode, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(ApiConst.DES_KEY.getBytes(StandardCharsets.UTF_8))));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("DES " + e.getMessage(), e);
        }
    }

    public static Reply ok(JsonElement data) {
        return envelope(OK, "成功", data);
    }

    public static Reply ok(String msg, JsonElement data) {
        return envelope(OK, msg, data);
    }

    public static Reply fail(String msg) {
        return envelope(FAIL, msg, null);
    }

    static Reply envelope(String code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data);
        }
        return new Reply(o, null, null);
    }

    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(null, body, contentType);
    }

    /** One page (1-based) of a list, with totalPages set on the reply. */
    public static Reply page(JsonArray all, int pageNo, int pageSize) {
        JsonArray page = new JsonArray();
        int size = Math.max(pageSize, 1);
        for (int i = (Math.max(pageNo, 1) - 1) * size; i < all.size() && page.size() < size; i++) {
            page.add(all.get(i));
        }
        int totalPages = (all.size() + size - 1) / size;
        return ok(page).with("totalPages", new com.google.gson.JsonPrimitive(totalPages));
    }

    /** The student with that id, or null (also for a null id). */
    public JsonObject student(String studentId) {
        return find("students", "studentId", String.valueOf(studentId));
    }

    /** The time now as the backend writes dates: "yyyy-MM-dd HH:mm". */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** The first object in a table whose field equals the value, or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** Runs the stand-in alone: port from the first argument, default 8089. */
    public static void main(String[] args) throws Exception {
        int port = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("backend stand-in on 127.0.0.1:" + port + " (use it as the HTTP proxy)");
    }
}
