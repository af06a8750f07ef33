package history;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The trade stock search history, kept in preferences as "code_marketType" to stock name.
 */
public class SearchHistoryStore {
    private final SharedPreferences prefs;
    private final Map<String, Object> historyMap = new LinkedHashMap<>();

    public SearchHistoryStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("trade_search_history", Context.MODE_PRIVATE);
        reload();
    }

    /** Reads the stored history again. */
    public void reload() {
        historyMap.clear();
        historyMap.putAll(prefs.getAll());
    }

    public Map<String, Object> getHistoryMap() {
        return historyMap;
    }
}
