// Stand-in for the app's backend (the PHP endpoints of AppConfig): a small loopback HTTP server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;

/**
 * Answers the app's form-encoded POSTs (field funcName) and its GET downloads on 127.0.0.1.
 * Content comes from one JSON data file; what the app sends (profile, program requests, tickets,
 * sync records) is kept in memory. Nothing here grants a subscription: expireDate stays "-1" for
 * every user until a test calls grantSubscription.
 */
public class BackendStub {

    /** One signed-up mobile number and everything the app has stored for it. */
    static class User {
        String id;
        String mobile;
        String code = "";
        String lastCode = null;
        String expireDate = "-1";
        boolean profileDone = false;
        final Map<String, String> profile = new ConcurrentHashMap<>();
        final List<Map<String, String>> requests = new ArrayList<>();
        final List<Map<String, String>> reports = new ArrayList<>();
        final List<JsonObject> transactions = new ArrayList<>();
        final Map<String, List<JsonObject>> tickets = new LinkedHashMap<>();
        final List<JsonObject> ticketList = new ArrayList<>();
        final Map<String, List<JsonObject>> requestMessages = new HashMap<>();
        final Map<String, LinkedHashMap<String, JsonObject>> sync = new LinkedHashMap<>();
        String syncDate = "";
    }

    private final HttpServer server;
    private final ExecutorService executor;
    final JsonObject data;
    final Map<String, User> usersByMobile = new ConcurrentHashMap<>();
    final Map<String, User> usersByToken = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private int nextUserId = 1001;
    int nextRecordId = 5001;
    volatile String portal = "web";
    private final AthleteCalls athleteCalls = new AthleteCalls(this);

    private BackendStub(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
        this.executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts the stand-in on 127.0.0.1 at the given port (0 picks a free one). */
    public static BackendStub start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        BackendStub stub = new BackendStub(http, loadData());
        http.start();
        log("listening on " + stub.baseUrl());
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The value for the app's gymshow.server setting: serverUrl and layoutBaseUrl. */
    public String baseUrl() {
        return siteUrl() + "api/V1.0/";
    }

    String siteUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The last SMS code made for this mobile number, or null if none was asked for. */
    public String lastCodeFor(String mobile) {
        User user = usersByMobile.get(mobile);
        return user == null ? null : user.lastCode;
    }

    /** Test-only: the one way a user becomes subscribed (expireDate as yyyy-MM-dd HH:mm:ss). */
    public void grantSubscription(String mobileOrToken, String expireDate) {
        User user = usersByToken.get(mobileOrToken);
        if (user == null) {
            user = userFor(mobileOrToken);
        }
        user.expireDate = expireDate;
    }

    /**
     * Test-only: the athlete paid for a program request on paidDate (yyyy-MM-dd HH:mm:ss): it is
     * paid ("2", the coach's deadline running from that date) and listed in the turnover.
     */
    public void markPaid(String mobileOrToken, String requestId, String paidDate) {
        User user = testUser(mobileOrToken);
        synchronized (user) {
            Map<String, String> request = AthleteCalls.request(user, requestId);
            request.put("requestRes", "2");
            request.put("paidDate", paidDate);
            user.transactions.add(0, AthleteCalls.transaction(request.get("price"), "2", "Payment of request " + requestId, paidDate));
        }
    }

    /**
     * Test-only: the coach answers a program request with a code the app reads: "1" accepted (to
     * be paid), "-1" refused, "3" the program sent (the coach's one in coachPrograms of the data file).
     */
    public void coachAnswers(String mobileOrToken, String requestId, String requestRes) {
        User user = testUser(mobileOrToken);
        synchronized (user) {
            Map<String, String> request = AthleteCalls.request(user, requestId);
            request.put("requestRes", requestRes);
            request.put("sendDate", requestRes.equals("3") ? now() : "");
        }
    }

    /** The program requests the stand-in keeps for a user, as the app sent them, oldest first. */
    public List<Map<String, String>> requestsOf(String mobileOrToken) {
        User user = testUser(mobileOrToken);
        synchronized (user) {
            return new ArrayList<>(user.requests);
        }
    }

    /** The workout reports (send_prog_report) the app sent for a user, as sent, oldest first. */
    public List<Map<String, String>> reportsOf(String mobileOrToken) {
        User user = testUser(mobileOrToken);
        synchronized (user) {
            return new ArrayList<>(user.reports);
        }
    }

    private User testUser(String mobileOrToken) {
        User user = usersByToken.get(mobileOrToken);
        return user == null ? userFor(mobileOrToken) : user;
    }

    /**
     * Test-only: an athlete who completed the profile intro on an earlier install, so that signing
     * this mobile number in answers state 2 with the profile.
     */
    public void addAthlete(String mobile) {
        User user = userFor(mobile);
        user.profile.put("name", "Athlete " + user.id);
        user.profile.put("genre", "1");
        user.profile.put("age", "1370");
        user.profile.put("height", "178");
        user.profile.put("weight", "75");
        user.profile.put("activity", "2");
        user.profileDone = true;
    }

    /** Test-only: a field of the profile the sign-in answers with, as the server keeps it. */
    public void setProfile(String mobileOrToken, String field, String value) {
        testUser(mobileOrToken).profile.put(field, value);
    }

    /** Test-only: the portal that the account answer names; a store portal makes the app use store billing. */
    public void setPortal(String portal) {
        this.portal = portal;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendStub stub = start(port);
        log("set -Dgymshow.server=" + stub.baseUrl());
    }

    static void log(String line) {
        System.out.println("[backend] " + line);
    }

    private static JsonObject loadData() throws IOException {
        String path = System.getProperty("gymshow.stubData", "stubs/server/data/backend.json");
        Path file = Paths.get(path);
        if (!file.isAbsolute()) {
            file = Paths.get(System.getProperty("user.dir")).resolve(path);
        }
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    // ---- users

    synchronized User userFor(String mobile) {
        User user = usersByMobile.get(mobile);
        if (user == null) {
            user = new User();
            user.id = String.valueOf(nextUserId++);
            user.mobile = mobile;
            usersByMobile.put(mobile, user);
        }
        return user;
    }

    User userOf(Map<String, String> params) {
        String token = params.get("authtoken");
        return token == null ? null : usersByToken.get(token);
    }

    static boolean active(User user) {
        if (user.expireDate.equals("-1")) {
            return false;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(user.expireDate).after(new Date());
        } catch (Exception e) {
            return false;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String file = path.substring(path.lastIndexOf('/') + 1);
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                parseMultipart(body, contentType, params);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            String funcName = params.getOrDefault("funcName", "");
            if (!funcName.equals("")) {
                log(exchange.getRequestMethod() + " " + file + " " + funcName);
            }
            if (path.startsWith("/dl/")) {
                sendBytes(exchange, Media.forName(file));
                return;
            }
            switch (file) {
                case "LC_Users.php":
                    sendJson(exchange, usersCall(funcName, params));
                    break;
                case "LC_Athletes.php":
                case "LC_Coaches.php":
                    sendJson(exchange, athleteCalls.call(funcName, params));
                    break;
                case "LC_Log.php":
                    sendJson(exchange, logCall(funcName, params));
                    break;
                case "LC_Bank.php":
                case "LC_Ewano.php":
                    sendJson(exchange, athleteCalls.payment(funcName, params));
                    break;
                case "LC_Uploads.php":
                    // Uploads are only acknowledged by token. parseMultipart drops the file parts,
                    // and nothing from them is stored.
                    sendText(exchange, userOf(params) == null ? "-1" : "1");
                    break;
                case "LC_Download.php":
                    if (exchange.getRequestMethod().equals("POST") && userOf(params) == null) {
                        sendText(exchange, "-1");
                    } else if (funcName.equals("download_dbfe")) {
                        sendDbfe(exchange);
                    } else {
                        sendBytes(exchange, Media.forFunc(funcName, params.getOrDefault("fileName", "")));
                    }
                    break;
                case "LC_PDF.php":
                    sendBytes(exchange, Media.pdf());
                    break;
                case "about.php":
                case "rules.php":
                case "privacy.php":
                case "payment.php":
                case "account.php":
                case "invoice.php":
                    sendHtml(exchange, file);
                    break;
                default:
                    exchange.sendResponseHeaders(404, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> params) {
        if (text == null || text.equals("")) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * Keeps the text fields of a multipart body; file parts are dropped. ImageUploader sends its
     * fields as empty parts with the value in the filename attribute, so those are kept by that value.
     */
    private static void parseMultipart(byte[] body, String contentType, Map<String, String> params) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, headerEnd));
            java.util.regex.Matcher f = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, headerEnd));
            if (f.find()) {
                if (m.find() && part.substring(headerEnd + 4).trim().isEmpty()) {
                    params.put(m.group(1), new String(f.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            } else if (m.find()) {
                String value = part.substring(headerEnd + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                params.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void sendJson(HttpExchange exchange, JsonObject json) throws IOException {
        send(exchange, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void sendText(HttpExchange exchange, String text) throws IOException {
        send(exchange, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange exchange, Media.File media) throws IOException {
        send(exchange, media.type, media.bytes);
    }

    private void sendHtml(HttpExchange exchange, String page) throws IOException {
        String title = page.replace(".php", "");
        // Every page is the same placeholder: a heading made from the file name plus the siteText
        // of the data file. The account and payment pages offer no way to buy.
        String html = "<html><body><h3>" + title + "</h3><p>" + data.get("siteText").getAsString()
                + (page.equals("account.php") || page.equals("payment.php") ? " No purchase can be made here." : "")
                + "</p></body></html>";
        send(exchange, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The food and exercise database that the build makes, with its version; "0" when it was not built. */
    private static void sendDbfe(HttpExchange exchange) throws IOException {
        Path file = dbfeFile();
        if (!Files.exists(file)) {
            sendText(exchange, "0");
            return;
        }
        exchange.getResponseHeaders().set("X-Db-Version", String.valueOf(dbfeVersion()));
        send(exchange, "application/octet-stream", Files.readAllBytes(file));
    }

    static Path dbfeFile() {
        return Paths.get(System.getProperty("user.dir")).resolve("target/android/assets/gymshow_fe.db");
    }

    /** The file's PRAGMA user_version (four bytes at offset 60 of the SQLite header), or -1 without the file. */
    static int dbfeVersion() {
        try (InputStream in = Files.newInputStream(dbfeFile())) {
            byte[] header = in.readNBytes(64);
            return header.length < 64 ? 0 : java.nio.ByteBuffer.wrap(header, 60, 4).getInt();
        } catch (IOException e) {
            return -1;
        }
    }

    private static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- JSON helpers

    static JsonObject state(String state) {
        JsonObject json = new JsonObject();
        json.addProperty("state", state);
        return json;
    }

    /** Copies an object of the data file, or an empty one. */
    JsonObject copy(JsonElement element) {
        return element == null ? new JsonObject() : element.deepCopy().getAsJsonObject();
    }

    JsonArray array(String key) {
        JsonElement element = data.get(key);
        return element == null ? new JsonArray() : element.getAsJsonArray().deepCopy();
    }

    // ---- LC_Users.php: install registration and sign-in

    private JsonObject usersCall(String funcName, Map<String, String> params) {
        String mobile = params.getOrDefault("mobile", "");
        switch (funcName) {
            case "register_app_install": {
                JsonObject json = state("1");
                // Only "0" makes a playstore build switch hosts; "1" keeps the configured one.
                json.addProperty("outdoor", "1");
                return json;
            }
            case "check_mobile":
            case "resend_verification":
            case "signup_data":
            case "recycle_data": {
                if (!mobile.matches("09[0-9]{9}")) {
                    return state("-1");
                }
                User user = userFor(mobile);
                // The app takes exactly four digits.
                user.code = String.format("%04d", random.nextInt(10000));
                user.lastCode = user.code;
                // The code goes only to this log and to lastCodeFor; no SMS is sent, so a test has
                // to read the code from one of those two places.
                log("SMS code for " + mobile + ": " + user.code);
                return state("1");
            }
            case "check_login_data": {
                User user = usersByMobile.get(mobile);
                if (user == null || user.code.equals("") || !user.code.equals(params.get("code"))) {
                    return state("-1");
                }
                user.code = "";
                String token = UUID.randomUUID().toString().replace("-", "");
                usersByToken.values().remove(user);
                usersByToken.put(token, user);
                JsonObject json = state(user.profileDone ? "2" : "1");
                json.addProperty("token", token);
                json.addProperty("id", user.id);
                json.addProperty("viewer", "0");
                json.addProperty("outdoor", "1");
                json.addProperty("expireDate", user.expireDate);
                json.addProperty("genre", user.profile.getOrDefault("genre", "-1"));
                json.addProperty("age", user.profile.getOrDefault("age", "-1"));
                json.addProperty("height", user.profile.getOrDefault("height", "-1"));
                json.addProperty("province", user.profile.getOrDefault("province", "0"));
                json.addProperty("activity", user.profile.getOrDefault("activity", "2"));
                json.addProperty("name", user.profile.getOrDefault("name", ""));
                json.addProperty("profileImage", user.profile.getOrDefault("profileImage", ""));
                return json;
            }
            case "delete_user_account": {
                User user = userOf(params);
                if (user == null) {
                    return state("-1");
                }
                usersByToken.values().remove(user);
                usersByMobile.remove(user.mobile);
                return state("1");
            }
            default:
                return state("0");
        }
    }

    // ---- LC_Log.php: sync of the app's local tables

    private JsonObject logCall(String funcName, Map<String, String> params) {
        User user = userOf(params);
        if (user == null) {
            return state("-1");
        }
        synchronized (user) {
            switch (funcName) {
                case "sync_server_side1": {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        String key = entry.getKey();
                        if (!key.endsWith("_json")) {
                            continue;
                        }
                        String table = key.substring(0, key.indexOf('_'));
                        LinkedHashMap<String, JsonObject> rows = user.sync.computeIfAbsent(table, t -> new LinkedHashMap<>());
                        JsonElement parsed;
                        try {
                            parsed = JsonParser.parseString(entry.getValue());
                        } catch (Exception e) {
                            continue;
                        }
                        if (!parsed.isJsonArray()) {
                            continue;
                        }
                        for (JsonElement row : parsed.getAsJsonArray()) {
                            if (!row.isJsonObject()) {
                                continue;
                            }
                            JsonObject object = row.getAsJsonObject();
                            String id = object.has("identifier") ? object.get("identifier").getAsString() : object.toString();
                            if (key.endsWith("_delete_json")) {
                                rows.remove(id);
                            } else {
                                rows.put(id, object);
                            }
                        }
                    }
                    user.syncDate = now();
                    JsonObject json = state("1");
                    json.addProperty("syncDate", user.syncDate);
                    return json;
                }
                case "sync_sqlite_side1": {
                    boolean any = false;
                    JsonObject json = state("1");
                    for (String table : new String[]{"dayLogs", "completedTv", "exerciseFav", "foodFav", "foodMe", "health",
                            "exercise", "food", "gymshowTv", "nutrition", "training", "scope", "weight", "water", "macro", "goalWater"}) {
                        JsonArray rows = new JsonArray();
                        LinkedHashMap<String, JsonObject> stored = user.sync.get(table);
                        if (stored != null) {
                            for (JsonObject row : stored.values()) {
                                rows.add(row);
                                any = true;
                            }
                        }
                        json.add(table + "_json", rows);
                    }
                    // "2" tells the app there is nothing to restore.
                    return any ? json : state("2");
                }
                case "clear_server_side":
                    user.sync.clear();
                    return state("1");
                default:
                    return state("0");
            }
        }
    }
}
