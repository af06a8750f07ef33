package util;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON of the quote plug-in responses turned into beans (with Gson).
 */
public final class JsonUtils {
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static <T> T parseObject(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /** Each object of the array as a bean; an empty list for a null array, null entries skipped. */
    public static <T> List<T> parseList(JSONArray array, Class<T> type) {
        List<T> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(parseObject(item.toString(), type));
            }
        }
        return list;
    }

    public static <T> List<T> parseArray(JSONArray array, Class<T> type) {
        return parseList(array, type);
    }

    public static <T> List<T> jsonArrayToList(JSONArray array, Class<T> type) {
        return parseList(array, type);
    }
}
