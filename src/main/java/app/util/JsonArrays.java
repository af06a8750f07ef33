package app.util;

import org.json.JSONArray;

import java.util.List;

import util.JsonUtils;

/**
 * The quote plug-in responses' name for {@link JsonUtils#parseArray}.
 */
public final class JsonArrays {
    private JsonArrays() {
    }

    public static <T> List<T> parseArray(JSONArray array, Class<T> type) {
        return JsonUtils.parseArray(array, type);
    }
}
