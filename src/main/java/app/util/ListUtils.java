package app.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.range.KeyedItem;

/**
 * Lookups over lists of keyed items.
 */
public final class ListUtils {
    private ListUtils() {
    }

    /** The items by their key; of items with one key the last wins. A null list gives an empty map. */
    public static <T extends KeyedItem> Map<String, T> indexByKey(List<T> items) {
        Map<String, T> map = new HashMap<>();
        if (items != null) {
            for (T item : items) {
                map.put(item.getKey(), item);
            }
        }
        return map;
    }
}
