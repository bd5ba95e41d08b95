// Stand-in for the app's REST server (written from the app's calls). The app's own server can't be
// had, so this small server answers the app's Retrofit calls (all POST with a JSON body, answers
// wrapped as BaseResponseBean {result, data, errorCode, errorMsg, errorData}) from state it keeps in
// memory, and serves the Aliyun OSS uploads the app makes (PUT/GET/HEAD/DELETE on
// /<bucket>/<key>). It runs in-process on the JDK's HTTP server, on 127.0.0.1 and a port it picks.
//
// The app is pointed at it with the system property destiny.server (= getBaseUrl()); startForApp()
// starts a shared instance and sets that property. Each API area registers its paths in its own
// class (LoginArea, UserInfoArea, SystemArea, ActivityArea, WalletArea, LiveArea, FollowArea); a
// path that no area serves is answered with HTTP 404 and logged.
package destinyserver;

import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.standin.NimStandIn;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class DestinyServer {
    /** The system property the app reads for its server's base URL. */
    public static final String PROPERTY = "destiny.server";
    /** System properties with the OSS endpoint and bucket this server serves. */
    public static final String OSS_ENDPOINT_PROPERTY = "destiny.oss.endpoint";
    public static final String OSS_BUCKET_PROPERTY = "destiny.oss.bucket";
    /** The system property with the URL the app's OSS upload callback must name. */
    public static final String OSS_CALLBACK_PROPERTY = "destiny.oss.callback";
    /** The path the app's OSS upload callback (ServerUrls.getCallbackUrl()) must name. */
    public static final String OSS_CALLBACK_PATH = "oss/upload-callback";

    private static DestinyServer shared;

    private final State state = new State();
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final List<String> unknownCalls = Collections.synchronizedList(new ArrayList<>());
    private final OssService oss;
    private HttpServer http;
    private ExecutorService executor;
    private String baseUrl;
    private boolean quiet;

    public DestinyServer() {
        oss = new OssService(this);
        LoginArea.register(this);
        AccountArea.register(this);
        UserInfoArea.register(this);
        SystemArea.register(this);
        ActivityArea.register(this);
        WalletArea.register(this);
        LiveArea.register(this);
        ChatArea.register(this);
        FollowArea.register(this);
        MessageArea.register(this);
        PushArea.register(this);
        RoomStatusArea.register(this);
        MineArea.register(this);
        AuthArea.register(this);
        TaskArea.register(this);
        UserHomeArea.register(this);
        DynamicArea.register(this);
        DatingArea.register(this);
        GroupArea.register(this);
        ShareArea.register(this);
        LotteryArea.register(this);
        oss.registerRoutes();
    }

    // ---------------------------------------------------------------- life cycle

    /** Starts listening on 127.0.0.1 on a free port. */
    public synchronized DestinyServer start() {
        if (http != null) {
            return this;
        }
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 64);
        } catch (IOException e) {
            throw new IllegalStateException("The stand-in server could not listen on the loopback address", e);
        }
        AtomicInteger count = new AtomicInteger();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "destiny-server-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        synchronized (state) {
            SystemArea.seedCatalogue(this);
        }
        log("listening at " + baseUrl);
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
            log("stopped");
        }
    }

    /** The base URL the app's Retrofit client must use, e.g. http://127.0.0.1:40123/ (ends in /). */
    public String getBaseUrl() {
        if (baseUrl == null) {
            throw new IllegalStateException("The server has not been started");
        }
        return baseUrl;
    }

    public int getPort() {
        return http == null ? -1 : http.getAddress().getPort();
    }

    /** The OSS endpoint handed out with the STS credentials: the base URL without the final slash. */
    public String getOssEndpoint() {
        String url = getBaseUrl();
        return url.substring(0, url.length() - 1);
    }

    public String getOssBucket() {
        return OssService.BUCKET;
    }

    /** The callbackUrl the app's uploads must name (ServerUrls.getCallbackUrl()). */
    public String getOssCallbackUrl() {
        return getBaseUrl() + OSS_CALLBACK_PATH;
    }

    /**
     * Starts the shared server (once per process) and points the app at it: sets the system
     * properties destiny.server (base URL), destiny.oss.endpoint, destiny.oss.bucket and
     * destiny.oss.callback.
     */
    public static synchronized DestinyServer startForApp() {
        if (shared == null) {
            shared = new DestinyServer().start();
        }
        System.setProperty(PROPERTY, shared.getBaseUrl());
        System.setProperty(OSS_ENDPOINT_PROPERTY, shared.getOssEndpoint());
        System.setProperty(OSS_BUCKET_PROPERTY, shared.getOssBucket());
        System.setProperty(OSS_CALLBACK_PROPERTY, shared.getOssCallbackUrl());
        return shared;
    }

    /** The shared server started by startForApp(), or null. */
    public static synchronized DestinyServer shared() {
        return shared;
    }

    /** Stops the shared server and clears the properties that point at it. */
    public static synchronized void stopShared() {
        if (shared != null) {
            shared.stop();
            shared = null;
        }
        System.clearProperty(PROPERTY);
        System.clearProperty(OSS_ENDPOINT_PROPERTY);
        System.clearProperty(OSS_BUCKET_PROPERTY);
        System.clearProperty(OSS_CALLBACK_PROPERTY);
    }

    /** Runs the server on its own until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        DestinyServer server = startForApp();
        System.out.println(server.getBaseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- routes

    /** Registers the handler of one API path (no leading slash, e.g. "user-info/homepage"). */
    public void on(String path, Handler handler) {
        routes.put(trimSlashes(path), handler);
    }

    public boolean serves(String path) {
        return routes.containsKey(trimSlashes(path));
    }

    /** The API paths this server answers, sorted. */
    public List<String> paths() {
        return new ArrayList<>(new TreeSet<>(routes.keySet()));
    }

    /** API paths the app called that no area serves yet (path and body), for finding gaps. */
    public List<String> unknownCalls() {
        synchronized (unknownCalls) {
            return new ArrayList<>(unknownCalls);
        }
    }

    public State state() {
        return state;
    }

    OssService oss() {
        return oss;
    }

    /** Turns the log of each call off (SMS codes and faults are still logged). */
    public void setQuiet(boolean quiet) {
        this.quiet = quiet;
    }

    // ---------------------------------------------------------------- in-process calls

    /**
     * Makes one API call in-process, as the holder of userKey (null for none), and returns the JSON
     * answer. Tests use it to act as a second user.
     */
    public String request(String path, String userKey, String jsonBody) {
        Map<String, String> headers = new HashMap<>();
        if (userKey != null) {
            headers.put("userkey", userKey);
        }
        Answer a = dispatch(trimSlashes(path), jsonBody, headers);
        return a.json;
    }

    static final class Answer {
        final int status;
        final String json;

        Answer(int status, String json) {
            this.status = status;
            this.json = json;
        }
    }

    Answer dispatch(String path, String bodyText, Map<String, String> headers) {
        Handler handler = routes.get(path);
        if (handler == null) {
            unknownCalls.add(path + " " + (bodyText == null ? "" : bodyText));
            log("NO SUCH ENDPOINT: " + path + " " + (bodyText == null ? "" : bodyText));
            return new Answer(404, failure(ErrorCodes.NO_SUCH_ENDPOINT, "No such endpoint: " + path, null));
        }
        String json;
        try {
            JsonObject body = Json.parseObject(bodyText);
            Object data;
            synchronized (state) {
                data = handler.handle(new Call(this, path, body, headers));
            }
            if (data instanceof RawAnswer) {
                json = ((RawAnswer) data).json;
            } else {
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("result", true);
                answer.put("data", data);
                answer.put("errorCode", 0);
                answer.put("errorMsg", "");
                json = Json.write(answer);
            }
        } catch (ApiError e) {
            json = failure(e.code, e.getMessage(), e.data);
        } catch (RuntimeException e) {
            log("FAULT in " + path + ": " + e);
            e.printStackTrace();
            json = failure(ErrorCodes.SERVER_FAULT, "Server error", null);
        }
        if (!quiet) {
            log("POST " + path + " " + (bodyText == null || bodyText.isEmpty() ? "{}" : bodyText) + " -> " + json);
        }
        return new Answer(200, json);
    }

    static String failure(int code, String message, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", false);
        answer.put("data", null);
        answer.put("errorCode", code);
        answer.put("errorMsg", message);
        answer.put("errorData", data);
        return Json.write(answer);
    }

    /** A handler's answer written out in full, for calls whose answer is not the usual wrapper. */
    static final class RawAnswer {
        final String json;

        RawAnswer(String json) {
            this.json = json;
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod().toUpperCase();
            String path = trimSlashes(exchange.getRequestURI().getRawPath());
            if (method.equals("POST")) {
                byte[] body = readAll(exchange.getRequestBody());
                Map<String, String> headers = new HashMap<>();
                for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
                    if (!h.getValue().isEmpty()) {
                        headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
                    }
                }
                Answer answer = dispatch(path, new String(body, StandardCharsets.UTF_8), headers);
                send(exchange, answer.status, "application/json; charset=utf-8",
                        answer.json.getBytes(StandardCharsets.UTF_8), true);
            } else {
                oss.serve(exchange, method);
            }
        } catch (RuntimeException e) {
            log("FAULT serving " + exchange.getRequestURI() + ": " + e);
            e.printStackTrace();
            send(exchange, 500, "text/plain", "Server error".getBytes(StandardCharsets.UTF_8), true);
        } finally {
            exchange.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body, boolean withBody)
            throws IOException {
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        if (!withBody) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        }
    }

    static String trimSlashes(String path) {
        if (path == null) {
            return "";
        }
        int start = 0;
        int end = path.length();
        while (start < end && path.charAt(start) == '/') {
            start++;
        }
        while (end > start && path.charAt(end - 1) == '/') {
            end--;
        }
        return path.substring(start, end);
    }

    void log(String message) {
        System.out.println("[destiny-server] " + message);
    }

    // ---------------------------------------------------------------- what tests read and seed

    /** The last SMS code sent to this phone number (digits, without the country code), or null. */
    public String lastCaptcha(String phone) {
        synchronized (state) {
            String p = State.normalizePhone(phone);
            for (int i = state.smsLog.size() - 1; i >= 0; i--) {
                State.Sms sms = state.smsLog.get(i);
                if (sms.phone.equals(p)) {
                    return sms.code;
                }
            }
            return null;
        }
    }

    /** Every SMS the server sent, oldest first. */
    public List<State.Sms> smsLog() {
        synchronized (state) {
            return new ArrayList<>(state.smsLog);
        }
    }

    /**
     * Creates an account with a finished profile (as after the set-up screen), bound to the phone.
     * gender 1 male, 2 female; birthday "yyyy-MM-dd". It has no session until it logs in or
     * sessionFor() gives it one. The IM knows its profile (name, avatar, gender, birthday).
     */
    public Account seedUser(String countryCode, String phone, String nickname, int gender, String birthday) {
        synchronized (state) {
            if (state.presetAvatars.isEmpty()) {
                throw new IllegalStateException("Start the server before seeding users");
            }
            if (state.accountByPhone(phone) != null) {
                throw new IllegalArgumentException("The phone " + phone + " already has an account");
            }
            Account a = state.newAccount();
            state.bindPhone(a, phone, countryCode);
            a.nickname = nickname;
            a.gender = gender;
            try {
                a.birthday = LoginArea.parseBirthday(birthday);
            } catch (ApiError e) {
                throw new IllegalArgumentException(e.getMessage());
            }
            List<Long> presets = state.presetAvatars.getOrDefault(gender, Collections.emptyList());
            if (!presets.isEmpty()) {
                StoredFile f = state.file(presets.get(0));
                a.avatarId = f.id;
                a.avatarUrl = f.url;
            }
            a.editInfo = true;
            a.online = false;
            NimStandIn.putUser(GroupArea.imAccount(a.id), nickname, a.avatarUrl,
                    GenderEnum.genderOfValue(gender), birthday, "{}");
            return a;
        }
    }

    /** Logs the account in as from another device: a new session key (the old one stops working). */
    public String sessionFor(int accountId) {
        synchronized (state) {
            Account a = requireAccount(accountId);
            return state.startSession(a);
        }
    }

    public Account account(int id) {
        synchronized (state) {
            return state.account(id);
        }
    }

    public Account accountByPhone(String phone) {
        synchronized (state) {
            return state.accountByPhone(phone);
        }
    }

    public Account accountBySession(String userKey) {
        synchronized (state) {
            return state.accountBySession(userKey);
        }
    }

    public void setCoins(int accountId, long coins) {
        synchronized (state) {
            requireAccount(accountId).coins = coins;
        }
    }

    public long coins(int accountId) {
        synchronized (state) {
            return requireAccount(accountId).coins;
        }
    }

    public void setEarnings(int accountId, long earnings) {
        synchronized (state) {
            requireAccount(accountId).earnings = earnings;
        }
    }

    /** The IM token this server made for the account (what get-wy-token hands out). */
    public String imToken(int accountId) {
        synchronized (state) {
            return requireAccount(accountId).imToken;
        }
    }

    /**
     * Whether the IM token is the one this server made for the IM account (the account id, bare or
     * with a prefix). The IM stand-in's login can ask this.
     */
    public boolean checkImToken(String imAccount, String token) {
        synchronized (state) {
            Account a = state.account(imAccount);
            return a != null && token != null && !token.isEmpty() && token.equals(a.imToken);
        }
    }

    /** Bytes of a stored OSS object, or null. */
    public byte[] object(String bucket, String key) {
        synchronized (state) {
            StoredFile.StoredObject o = state.bucket(bucket).get(key);
            return o == null ? null : o.bytes.clone();
        }
    }

    public StoredFile file(long fileId) {
        synchronized (state) {
            return state.file(fileId);
        }
    }

    /** Changes a value of the configuration the app reads (system/config-info), e.g. "isShowDynamic". */
    public void setSetting(String key, Object value) {
        synchronized (state) {
            state.settings.put(key, value);
        }
    }

    /**
     * Publishes an Android version: its APK (a placeholder file) is served like the other server
     * files, and system/version-info names it; a forced one has the importance "fatal".
     */
    public void publishAndroidVersion(int versionCode, String versionName, String description, boolean forced) {
        byte[] apk = ("apk: destiny " + versionName).getBytes(StandardCharsets.UTF_8);
        synchronized (state) {
            StoredFile f = oss.addServerFile("static/apk/destiny_" + versionCode + ".apk", apk,
                    "application/vnd.android.package-archive", "apk");
            state.settings.put("androidVersion", Json.obj("versioncode", versionCode, "versionName", versionName,
                    "apkPath", f.url, "description", description, "importance", forced ? "fatal" : "normal",
                    "size", apk.length, "fingerprint", OssService.md5Hex(apk)));
        }
    }

    /** Adds an H5 activity to the main screen's list (activity/get-activity). */
    public void addActivity(String activityId, String name, int type, String webUrl, String coverUrl) {
        synchronized (state) {
            state.activities.add(Json.obj("type", type, "activityID", activityId, "activityName", name,
                    "coverUrl", coverUrl, "duration", 0L, "webUrl", webUrl, "width", 0, "height", 0));
        }
    }

    /** Ends an H5 activity: the main screen's list no longer has it. */
    public void removeActivity(String activityId) {
        synchronized (state) {
            state.activities.removeIf(a -> activityId.equals(a.get("activityID")));
        }
    }

    /** The activity handed to each user who finishes the profile set-up (edit-user-info), or none. */
    public void setRegisterActivity(String activityId, String name, int type, String webUrl) {
        synchronized (state) {
            state.registerActivity = activityId == null ? null : Json.obj("type", type, "activityID", activityId,
                    "activityName", name, "coverUrl", "", "duration", 0L, "webUrl", webUrl, "width", 0, "height", 0);
        }
    }

    /** Gives a user a red packet to open (activity/get-red-envelope, activity/open-red-envelope). */
    public void addRedPacket(int accountId, String activityId, long amount) {
        synchronized (state) {
            requireAccount(accountId);
            state.pendingRedPackets.computeIfAbsent(accountId, k -> new ArrayList<>()).add(Json.obj(
                    "type", 1, "activityID", activityId, "activityName", "Red packet", "coverUrl", "",
                    "duration", 0L, "webUrl", "", "width", 0, "height", 0, "amount", amount));
        }
    }

    /**
     * Gives a user a red packet of a type (2: for passing the real-person authentication, 3: the
     * real-name one) to open (activity/get-red-envelope, activity/open-red-envelope).
     */
    public void addRedPacket(int accountId, String activityId, int type, long amount) {
        synchronized (state) {
            requireAccount(accountId);
            state.pendingRedPackets.computeIfAbsent(accountId, k -> new ArrayList<>()).add(Json.obj(
                    "type", type, "activityID", activityId, "activityName", "Red packet", "coverUrl", "",
                    "duration", 0L, "webUrl", "", "width", 0, "height", 0, "amount", amount));
        }
    }

    /** Adds a friend room of a user, open or closed (friend-room/get-room-status). */
    public void addFriendRoom(int roomId, int creatorId, boolean open) {
        synchronized (state) {
            requireAccount(creatorId);
            state.friendRooms.put(roomId, Json.obj("friendRoomID", roomId, "creatorID", creatorId, "open", open));
        }
    }

    /** The operators send a user a system notice (system-info/system-notice, the message tab's row). */
    public void addSystemNotice(int accountId, String title, String content) {
        synchronized (state) {
            requireAccount(accountId);
            MessageArea.addSystemNotice(state, accountId, title, content);
        }
    }

    private Account requireAccount(int id) {
        Account a = state.account(id);
        if (a == null) {
            throw new IllegalArgumentException("No account " + id);
        }
        return a;
    }
}
