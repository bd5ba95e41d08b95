// Stand-in for the app's REST server (written from the app's calls): the Aliyun OSS side of it. It
// hands out temporary (STS) credentials naming this server as the OSS endpoint, takes the uploads
// the Aliyun OSS Android SDK makes with them (PUT /<bucket>/<key>, path-style as the SDK builds it
// for an IP endpoint; /<key> for a host-name endpoint), checks their V1 signature and security
// token, stores them in memory, answers the upload callback the app asks for (x-oss-callback) by
// registering the file and giving back its fileID, and serves the objects back on GET.
package destinyserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class OssService {
    /** The bucket the STS answer names; uploads and the server's own images live in it. */
    static final String BUCKET = "destiny-media";
    static final long STS_VALID_MS = 60 * 60 * 1000L;

    /** Query parameters that are part of the signed resource (OSS V1 sub-resources). */
    private static final Set<String> SUB_RESOURCES = new HashSet<>(Arrays.asList(
            "acl", "uploads", "location", "cors", "logging", "website", "referer", "lifecycle", "delete",
            "append", "tagging", "objectMeta", "uploadId", "partNumber", "security-token", "position", "img",
            "style", "styleName", "replication", "replicationProgress", "replicationLocation", "cname",
            "bucketInfo", "comp", "qos", "live", "status", "vod", "startTime", "endTime", "symlink",
            "x-oss-process", "response-content-type", "response-content-language", "response-expires",
            "response-cache-control", "response-content-disposition", "response-content-encoding",
            "udf", "udfName", "udfImage", "udfId", "udfImageDesc", "udfApplication", "udfApplicationLog",
            "restore", "callback", "callback-var", "sequential"));

    private final DestinyServer server;

    OssService(DestinyServer server) {
        this.server = server;
    }

    void registerRoutes() {
        server.on("system/oss-sts", this::sts);
        server.on(DestinyServer.OSS_CALLBACK_PATH, this::uploadCallback);
    }

    // ---------------------------------------------------------------- STS

    /**
     * {countryCode}, logged in -> {accessKeyID, accessKeySecret, securityToken, expiration, bucket,
     * endpoint}: what app.oss.FederationTokenProvider reads.
     */
    Object sts(Call c) throws ApiError {
        Account me = c.user();
        State s = c.state;
        long expires = s.now() + STS_VALID_MS;
        State.StsCredential cred = new State.StsCredential("STS." + s.randomHex(12), s.randomHex(20),
                s.randomHex(48), expires, me.id);
        s.stsByAccessKey.put(cred.accessKeyId, cred);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        return Json.obj(
                "accessKeyID", cred.accessKeyId,
                "accessKeySecret", cred.accessKeySecret,
                "securityToken", cred.securityToken,
                "expiration", iso.format(new Date(expires)),
                "bucket", BUCKET,
                "endpoint", server.getOssEndpoint());
    }

    // ---------------------------------------------------------------- objects over HTTP

    void serve(HttpExchange ex, String method) throws IOException {
        String[] target = target(ex.getRequestURI());
        String bucket = target[0];
        String key = target[1];
        switch (method) {
            case "GET":
            case "HEAD":
                get(ex, bucket, key, method.equals("GET"));
                return;
            case "PUT":
                put(ex, bucket, key);
                return;
            case "DELETE":
                delete(ex, bucket, key);
                return;
            default:
                error(ex, 405, "MethodNotAllowed", "The method " + method + " is not allowed here", bucket, key);
        }
    }

    /** {bucket, key} of a request path: /<bucket>/<key> when the first part names a bucket, else /<key>. */
    private String[] target(URI uri) {
        String raw = uri.getRawPath() == null ? "" : uri.getRawPath();
        while (raw.startsWith("/")) {
            raw = raw.substring(1);
        }
        int slash = raw.indexOf('/');
        synchronized (server.state()) {
            if (slash > 0) {
                String first = percentDecode(raw.substring(0, slash));
                if (first.equals(BUCKET) || server.state().buckets.containsKey(first)) {
                    return new String[]{first, percentDecode(raw.substring(slash + 1))};
                }
            }
        }
        return new String[]{BUCKET, percentDecode(raw)};
    }

    /**
     * GET and HEAD check no Authorization here, so any stored object can be read, as from a
     * public-read bucket. A Range header is also ignored: the whole object is always sent with
     * 200. Aliyun OSS enforces the bucket ACL and answers a Range request with 206 and only the
     * asked-for bytes.
     */
    private void get(HttpExchange ex, String bucket, String key, boolean withBody) throws IOException {
        StoredFile.StoredObject o;
        synchronized (server.state()) {
            o = server.state().bucket(bucket).get(key);
        }
        if (o == null || key.isEmpty()) {
            error(ex, 404, "NoSuchKey", "The specified key does not exist.", bucket, key);
            return;
        }
        ex.getResponseHeaders().set("ETag", "\"" + o.etag + "\"");
        ex.getResponseHeaders().set("Last-Modified", rfc822(o.lastModified));
        ex.getResponseHeaders().set("x-oss-request-id", requestId());
        ex.getResponseHeaders().set("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(o.bytes)));
        DestinyServer.send(ex, 200, o.contentType, o.bytes, withBody);
    }

    private void put(HttpExchange ex, String bucket, String key) throws IOException {
        byte[] bytes = DestinyServer.readAll(ex.getRequestBody());
        if (key.isEmpty()) {
            error(ex, 400, "InvalidObjectName", "The object name is empty.", bucket, key);
            return;
        }
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        if (contentType == null || contentType.isEmpty()) {
            contentType = "application/octet-stream";
        }
        String callback = ex.getRequestHeaders().getFirst("x-oss-callback");
        // Content-MD5, when sent, only enters the string to sign; the body is never compared with
        // it. OSS answers InvalidDigest when the header does not match the body's MD5.
        String etag = md5Hex(bytes).toUpperCase(Locale.ROOT);
        State state = server.state();
        synchronized (state) {
            State.StsCredential cred;
            try {
                cred = authenticate(ex, bucket, key);
            } catch (OssRefusal r) {
                error(ex, r.status, r.code, r.getMessage(), bucket, key);
                return;
            }
            state.bucket(bucket).put(key, new StoredFile.StoredObject(bytes, contentType, etag, state.now(), cred.accountId));
        }
        server.log("OSS PUT " + bucket + "/" + key + " (" + bytes.length + " bytes, " + contentType + ")");
        ex.getResponseHeaders().set("ETag", "\"" + etag + "\"");
        ex.getResponseHeaders().set("x-oss-request-id", requestId());
        ex.getResponseHeaders().set("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(bytes)));
        if (callback == null || callback.isEmpty()) {
            DestinyServer.send(ex, 200, null, new byte[0], true);
            return;
        }
        String reply;
        try {
            reply = runCallback(callback, ex.getRequestHeaders().getFirst("x-oss-callback-var"), bucket, key,
                    bytes, contentType, etag);
        } catch (OssRefusal r) {
            error(ex, r.status, r.code, r.getMessage(), bucket, key);
            return;
        }
        DestinyServer.send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8), true);
    }

    private void delete(HttpExchange ex, String bucket, String key) throws IOException {
        DestinyServer.readAll(ex.getRequestBody());
        synchronized (server.state()) {
            try {
                authenticate(ex, bucket, key);
            } catch (OssRefusal r) {
                error(ex, r.status, r.code, r.getMessage(), bucket, key);
                return;
            }
            server.state().bucket(bucket).remove(key);
        }
        ex.getResponseHeaders().set("x-oss-request-id", requestId());
        DestinyServer.send(ex, 204, null, new byte[0], true);
    }

    // ---------------------------------------------------------------- signature (OSS V1)

    /** The STS credential that signed the request; refuses unsigned, unknown, expired or forged requests. */
    private State.StsCredential authenticate(HttpExchange ex, String bucket, String key) throws OssRefusal {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("OSS ") || auth.indexOf(':') < 0) {
            throw new OssRefusal(403, "AccessDenied", "You have no right to access this object because of bucket acl.");
        }
        String accessKeyId = auth.substring(4, auth.lastIndexOf(':')).trim();
        String signature = auth.substring(auth.lastIndexOf(':') + 1).trim();
        State.StsCredential cred = server.state().stsByAccessKey.get(accessKeyId);
        if (cred == null) {
            throw new OssRefusal(403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.");
        }
        // The Date header is not checked against the clock. OSS refuses a request whose Date is
        // more than 15 minutes off its own time (RequestTimeTooSkewed). This stub accepts any
        // Date, or none, as long as the signature over it matches.
        if (server.state().now() > cred.expiresAt) {
            throw new OssRefusal(403, "InvalidAccessKeyId", "The security token you provided has expired.");
        }
        // Only access keys handed out by sts are known here, so every signed request must carry
        // the matching security token. OSS also accepts requests signed with a long-term AccessKey
        // and no token at all.
        String token = ex.getRequestHeaders().getFirst("x-oss-security-token");
        if (token == null || !token.equals(cred.securityToken)) {
            throw new OssRefusal(403, "InvalidSecurityToken", "The security token you provided is invalid.");
        }
        String stringToSign = stringToSign(ex, bucket, key);
        String expected = hmacSha1Base64(cred.accessKeySecret, stringToSign);
        if (!expected.equals(signature)) {
            server.log("OSS signature mismatch; string to sign was:\n" + stringToSign);
            throw new OssRefusal(403, "SignatureDoesNotMatch", "The request signature we calculated does not match the signature you provided.");
        }
        return cred;
    }

    private static String stringToSign(HttpExchange ex, String bucket, String key) {
        StringBuilder sb = new StringBuilder();
        sb.append(ex.getRequestMethod().toUpperCase()).append('\n');
        sb.append(nullToEmpty(ex.getRequestHeaders().getFirst("Content-MD5"))).append('\n');
        sb.append(nullToEmpty(ex.getRequestHeaders().getFirst("Content-Type"))).append('\n');
        sb.append(nullToEmpty(ex.getRequestHeaders().getFirst("Date"))).append('\n');
        TreeMap<String, String> ossHeaders = new TreeMap<>();
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            String name = h.getKey().toLowerCase(Locale.ROOT);
            if (name.startsWith("x-oss-") && !h.getValue().isEmpty()) {
                ossHeaders.put(name, h.getValue().get(0).trim());
            }
        }
        for (Map.Entry<String, String> h : ossHeaders.entrySet()) {
            sb.append(h.getKey()).append(':').append(h.getValue()).append('\n');
        }
        sb.append('/').append(bucket).append('/').append(key);
        TreeMap<String, String> params = new TreeMap<>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String part : query.split("&")) {
                if (part.isEmpty()) {
                    continue;
                }
                int eq = part.indexOf('=');
                String name = percentDecode(eq < 0 ? part : part.substring(0, eq));
                String value = eq < 0 ? null : percentDecode(part.substring(eq + 1));
                if (SUB_RESOURCES.contains(name)) {
                    params.put(name, value);
                }
            }
        }
        char sep = '?';
        for (Map.Entry<String, String> p : params.entrySet()) {
            sb.append(sep).append(p.getKey());
            if (p.getValue() != null && !p.getValue().isEmpty()) {
                sb.append('=').append(p.getValue());
            }
            sep = '&';
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- upload callback

    /**
     * Does what OSS does with x-oss-callback: fills the ${...} variables into callbackBody, calls
     * callbackUrl (here: this server's own route, in-process) and returns its answer as the PUT's body.
     */
    private String runCallback(String header, String varsHeader, String bucket, String key, byte[] bytes,
                               String mimeType, String etag) throws OssRefusal {
        JsonObject spec;
        try {
            spec = Json.parseObject(new String(Base64.getDecoder().decode(header.trim()), StandardCharsets.UTF_8));
        } catch (ApiError | IllegalArgumentException e) {
            throw new OssRefusal(400, "InvalidArgument", "The callback configuration is not json format.");
        }
        String url = spec.has("callbackUrl") ? spec.get("callbackUrl").getAsString() : "";
        String body = spec.has("callbackBody") ? spec.get("callbackBody").getAsString() : "";
        String bodyType = spec.has("callbackBodyType") ? spec.get("callbackBodyType").getAsString()
                : "application/x-www-form-urlencoded";
        boolean json = bodyType.toLowerCase(Locale.ROOT).contains("json");

        Map<String, String> textVars = new HashMap<>();
        Map<String, String> numberVars = new HashMap<>();
        textVars.put("bucket", bucket);
        textVars.put("object", key);
        textVars.put("etag", etag);
        textVars.put("mimeType", mimeType);
        numberVars.put("size", String.valueOf(bytes.length));
        Images.Info info = Images.info(bytes);
        if (info != null) {
            numberVars.put("imageInfo.height", String.valueOf(info.height));
            numberVars.put("imageInfo.width", String.valueOf(info.width));
            textVars.put("imageInfo.format", info.format);
        }
        if (varsHeader != null && !varsHeader.isEmpty()) {
            try {
                JsonObject vars = Json.parseObject(new String(Base64.getDecoder().decode(varsHeader.trim()), StandardCharsets.UTF_8));
                for (String name : vars.keySet()) {
                    textVars.put(name, vars.get(name).getAsString());
                }
            } catch (ApiError | RuntimeException e) {
                throw new OssRefusal(400, "InvalidArgument", "The callback var is not json format.");
            }
        }
        StringBuilder filled = new StringBuilder();
        int i = 0;
        while (i < body.length()) {
            int start = body.indexOf("${", i);
            int end = start < 0 ? -1 : body.indexOf('}', start);
            if (start < 0 || end < 0) {
                filled.append(body, i, body.length());
                break;
            }
            filled.append(body, i, start);
            String name = body.substring(start + 2, end);
            if (numberVars.containsKey(name)) {
                filled.append(numberVars.get(name));
            } else if (textVars.containsKey(name)) {
                filled.append(json ? Json.write(textVars.get(name)) : textVars.get(name));
            } else {
                filled.append(json ? "\"\"" : "");
            }
            i = end + 1;
        }

        String path;
        try {
            // Only the path of callbackUrl is used: its scheme, host and port are dropped, and the
            // path runs as one of this server's routes. OSS instead sends an HTTP POST to whatever
            // host the URL names.
            path = DestinyServer.trimSlashes(URI.create(url.trim()).getPath());
        } catch (IllegalArgumentException e) {
            path = "";
        }
        if (!server.serves(path)) {
            server.log("OSS callback to " + url + " failed: this server has no such route");
            throw new OssRefusal(203, "CallbackFailed", "Error status : 404.");
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("content-type", bodyType);
        DestinyServer.Answer answer = server.dispatch(path, filled.toString(), headers);
        if (answer.status != 200) {
            throw new OssRefusal(203, "CallbackFailed", "Error status : " + answer.status + ".");
        }
        return answer.json;
    }

    /**
     * The upload callback (OSS calls it after each upload): {userID, userKey, fileName, fileType,
     * fileSize, fileIntentType, voiceTimeLen, videoCoverID, videoTimeLen, isCheck, bucket, object,
     * etag, size, mimeType, imageInfo.*}. Registers the file and answers {data: {fileID, url}}; a
     * refusal is answered as {data: {errorCode, errorMsg}}, where app.oss.OssUploader looks for it.
     */
    Object uploadCallback(Call c) {
        try {
            Account owner = c.state.accountBySession(c.str("userKey"));
            if (owner == null || !String.valueOf(owner.id).equals(c.str("userID", "").trim())) {
                throw new ApiError(ErrorCodes.NOT_LOGGED_IN, "Your login has expired, please log in again");
            }
            String bucket = c.str("bucket", BUCKET);
            String key = c.str("object", c.str("fileName", ""));
            StoredFile.StoredObject o = c.state.bucket(bucket).get(key);
            if (o == null) {
                throw new ApiError(ErrorCodes.FILE_NOT_FOUND, "The uploaded file was not found");
            }
            // The file is the callback user's (checked above): the app keeps its OSS client and the
            // STS token it got for as long as the token is valid, across a change of account in
            // one process, so the token's account may be an earlier user's.
            int fileType = c.integer("fileType", 1);
            Images.Info info = Images.info(o.bytes);
            if (fileType == 1 && info == null) {
                throw new ApiError(ErrorCodes.PARAM_INVALID, "The file is not a picture");
            }
            StoredFile f = c.state.addFile(bucket, key, objectUrl(bucket, key), owner.id, fileType,
                    info == null ? c.integer("imageInfo.width", 0) : info.width,
                    info == null ? c.integer("imageInfo.height", 0) : info.height,
                    o.bytes.length, o.contentType, c.str("fileIntentType", ""), c.lng("voiceTimeLen", 0),
                    c.lng("videoTimeLen", 0), c.lng("videoCoverID", 0));
            Map<String, Object> data = Json.obj("fileID", f.id, "url", f.url, "width", f.width, "height", f.height);
            return new DestinyServer.RawAnswer(Json.write(Json.obj("result", true, "data", data, "errorCode", 0,
                    "errorMsg", "")));
        } catch (ApiError e) {
            Map<String, Object> data = Json.obj("errorCode", e.code, "errorMsg", e.getMessage());
            return new DestinyServer.RawAnswer(Json.write(Json.obj("result", false, "data", data,
                    "errorCode", e.code, "errorMsg", e.getMessage())));
        }
    }

    // ---------------------------------------------------------------- the server's own files

    /** Stores bytes as an object of the server's own and registers it as a file. */
    StoredFile addServerFile(String key, byte[] bytes, String contentType, String intent) {
        State s = server.state();
        s.bucket(BUCKET).put(key, new StoredFile.StoredObject(bytes, contentType, md5Hex(bytes).toUpperCase(Locale.ROOT), s.now(), 0));
        Images.Info info = Images.info(bytes);
        return s.addFile(BUCKET, key, objectUrl(BUCKET, key), 0, info != null ? 1 : 0,
                info == null ? 0 : info.width, info == null ? 0 : info.height, bytes.length, contentType, intent,
                0, 0, 0);
    }

    /** The public URL of an object (path-style). */
    String objectUrl(String bucket, String key) {
        StringBuilder sb = new StringBuilder(server.getBaseUrl()).append(bucket);
        for (String part : key.split("/", -1)) {
            sb.append('/').append(percentEncode(part));
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- helpers

    private void error(HttpExchange ex, int status, String code, String message, String bucket, String key)
            throws IOException {
        String requestId = requestId();
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>"
                + escape(message) + "</Message>\n  <RequestId>" + requestId + "</RequestId>\n  <HostId>"
                + escape(bucket) + "</HostId>\n  <BucketName>" + escape(bucket) + "</BucketName>\n  <Key>" + escape(key)
                + "</Key>\n</Error>\n";
        ex.getResponseHeaders().set("x-oss-request-id", requestId);
        server.log("OSS " + ex.getRequestMethod() + " " + bucket + "/" + key + " refused: " + status + " " + code);
        DestinyServer.send(ex, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8),
                !ex.getRequestMethod().equalsIgnoreCase("HEAD"));
    }

    private String requestId() {
        synchronized (server.state()) {
            return server.state().randomHex(12).toUpperCase(Locale.ROOT);
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    private static String rfc822(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date(millis));
    }

    static String percentDecode(String s) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0
                    && Character.digit(s.charAt(i + 2), 16) >= 0) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                out.writeBytes(String.valueOf(ch).getBytes(StandardCharsets.UTF_8));
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static String percentEncode(String s) {
        StringBuilder sb = new StringBuilder();
        for (byte b : s.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-' || c == '_'
                    || c == '.' || c == '~') {
                sb.append((char) c);
            } else {
                sb.append('%').append(String.format("%02X", c));
            }
        }
        return sb.toString();
    }

    static String md5Hex(byte[] bytes) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hmacSha1Base64(String secret, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static final long[] CRC64_TABLE = new long[256];

    static {
        for (int i = 0; i < 256; i++) {
            long crc = i;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
            }
            CRC64_TABLE[i] = crc;
        }
    }

    /** CRC-64/ECMA-182 as OSS reports it (x-oss-hash-crc64ecma). */
    static long crc64(byte[] bytes) {
        long crc = -1L;
        for (byte b : bytes) {
            crc = CRC64_TABLE[(int) ((crc ^ b) & 0xff)] ^ (crc >>> 8);
        }
        return ~crc;
    }

    private static final class OssRefusal extends Exception {
        final int status;
        final String code;

        OssRefusal(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }
}
