// Stand-in for the app's REST server (written from the app's calls): one request as a handler sees
// it, with the body's fields and the caller's session.
package destinyserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Call {
    public final DestinyServer server;
    public final State state;
    public final String path;
    public final JsonObject body;
    /** Request headers, names in lower case. */
    public final Map<String, String> headers;

    Call(DestinyServer server, String path, JsonObject body, Map<String, String> headers) {
        this.server = server;
        this.state = server.state();
        this.path = path;
        this.body = body;
        this.headers = headers;
    }

    public boolean has(String key) {
        JsonElement e = body.get(key);
        return e != null && !e.isJsonNull();
    }

    /** The field as text (a number or boolean is given as its text), or null when absent. */
    public String str(String key) {
        JsonElement e = body.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonPrimitive()) {
            return e.getAsString();
        }
        return e.toString();
    }

    public String str(String key, String fallback) {
        String s = str(key);
        return s == null ? fallback : s;
    }

    /** The field as non-blank text, else a PARAM_MISSING refusal naming what is missing. */
    public String required(String key, String what) throws ApiError {
        String s = str(key);
        if (s == null || s.trim().isEmpty()) {
            throw new ApiError(ErrorCodes.PARAM_MISSING, what + " is required");
        }
        return s.trim();
    }

    public Long longOrNull(String key) throws ApiError {
        String s = str(key);
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        try {
            return (long) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(ErrorCodes.PARAM_INVALID, key + " must be a number");
        }
    }

    public long lng(String key, long fallback) throws ApiError {
        Long v = longOrNull(key);
        return v == null ? fallback : v;
    }

    public int integer(String key, int fallback) throws ApiError {
        return (int) lng(key, fallback);
    }

    public int requiredInt(String key, String what) throws ApiError {
        Long v = longOrNull(key);
        if (v == null) {
            throw new ApiError(ErrorCodes.PARAM_MISSING, what + " is required");
        }
        return v.intValue();
    }

    public double dbl(String key, double fallback) throws ApiError {
        String s = str(key);
        if (s == null || s.trim().isEmpty()) {
            return fallback;
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(ErrorCodes.PARAM_INVALID, key + " must be a number");
        }
    }

    /** true for true, 1 and "true"; fallback when absent. */
    public boolean bool(String key, boolean fallback) {
        String s = str(key);
        if (s == null) {
            return fallback;
        }
        s = s.trim();
        return s.equalsIgnoreCase("true") || s.equals("1") || s.equals("1.0");
    }

    /** A list of ids sent either as a JSON array or as text such as "1,2,3" or "[1, 2]". */
    public List<Long> ids(String key) throws ApiError {
        List<Long> out = new ArrayList<>();
        JsonElement e = body.get(key);
        if (e == null || e.isJsonNull()) {
            return out;
        }
        try {
            if (e.isJsonArray()) {
                JsonArray a = e.getAsJsonArray();
                for (JsonElement item : a) {
                    out.add((long) Double.parseDouble(item.getAsString().trim()));
                }
            } else {
                for (String part : e.getAsString().replace("[", "").replace("]", "").split(",")) {
                    if (!part.trim().isEmpty()) {
                        out.add((long) Double.parseDouble(part.trim()));
                    }
                }
            }
        } catch (RuntimeException ex) {
            throw new ApiError(ErrorCodes.PARAM_INVALID, key + " must be a list of ids");
        }
        return out;
    }

    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    /** The session key the caller sent: header userKey, token or Authorization, else body userKey. */
    public String sessionKey() {
        String key = header("userKey");
        if (isBlank(key)) {
            key = header("token");
        }
        if (isBlank(key)) {
            key = header("Authorization");
            if (key != null && key.regionMatches(true, 0, "Bearer ", 0, 7)) {
                key = key.substring(7);
            }
        }
        if (isBlank(key)) {
            key = str("userKey");
        }
        return isBlank(key) ? null : key.trim();
    }

    /** The logged-in caller, or null. */
    public Account userOrNull() {
        return state.accountBySession(sessionKey());
    }

    /** The logged-in caller, else a NOT_LOGGED_IN refusal (the app logs out on it). */
    public Account user() throws ApiError {
        String key = sessionKey();
        if (key == null) {
            throw new ApiError(ErrorCodes.NOT_LOGGED_IN, "Please log in first");
        }
        Account account = state.accountBySession(key);
        if (account == null) {
            throw new ApiError(ErrorCodes.NOT_LOGGED_IN, "Your login has expired, please log in again");
        }
        String claimed = header("userID");
        // The id may come bare or with the IM account's prefix.
        if (!isBlank(claimed) && !claimed.trim().endsWith(String.valueOf(account.id))) {
            throw new ApiError(ErrorCodes.NOT_LOGGED_IN, "Your login does not match this account, please log in again");
        }
        if (account.banned) {
            throw new ApiError(ErrorCodes.NOT_LOGGED_IN, "This account has been closed");
        }
        return account;
    }

    static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
