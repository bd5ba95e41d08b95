// Stand-in for the app's REST server (written from the app's calls): JSON helpers. Answers are
// built as ordered maps so that the field names are exactly those of the app's bean classes.
package destinyserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Json {
    private Json() {}

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** An ordered map from alternating keys and values; null values are left out of the JSON. */
    public static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @SafeVarargs
    public static <T> List<T> list(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    public static String write(Object value) {
        return GSON.toJson(value);
    }

    /** Parses a request body; an empty body is an empty object. */
    public static JsonObject parseObject(String text) throws ApiError {
        if (text == null || text.trim().isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement element = JsonParser.parseString(text);
            if (!element.isJsonObject()) {
                throw new ApiError(ErrorCodes.PARAM_INVALID, "The request body must be a JSON object");
            }
            return element.getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError(ErrorCodes.PARAM_INVALID, "The request body is not valid JSON");
        }
    }
}
