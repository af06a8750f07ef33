/*
 * Looks up stock quotes for a keyword through MarketApi, running one query for each of three fixed
 * market filters in a set order and merging the rows into one list of at most 30. While merging it
 * skips rows that repeat an earlier code and name, and rows that carry setCode 17, 1 or 0. search
 * debounces calls and runs the queries on one background handler thread shared by all instances,
 * then hands the list to the callback on the Activity's UI thread. searchList and findSetCode run
 * the same queries on the caller's thread, and getCodeType sorts a keyword into a coarse code
 * class.
 */
package com.talladex.quote.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.talladex.common.utils.MarketQuoteFormatter;
import com.velrodor.sdk.market.StockQuote;
import com.velrodor.sdk.market.MarketApi;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class StockSearch {
    private SearchCallback callback;
    private Activity activity;

    /**
     * Cap on merged rows across all three filters; once it is reached, collectResults stops adding
     * rows and skips any remaining queries.
     */
    private static final int MAX_COUNT = 30;

    /**
     * One task per instance, so repeated search calls reschedule the same Runnable instead of
     * queuing new ones.
     */
    private SearchTask searchTask = new SearchTask();
    /**
     * Static, so every instance posts to the same single worker thread, and queries from different
     * instances run one after another on it.
     */
    private static Handler handler;

    public interface SearchCallback {
        void onResult(List<StockQuote> list);
    }

    // 搜索结果排序规则
    private Comparator<StockQuote> comparator = new Comparator<StockQuote>() {
        // Compares labels by Chinese-locale collation rules rather than raw char order; it is used
        // only for the last tie-break.
        private Collator collator = Collator.getInstance(Locale.CHINA);

        @Override
        public int compare(StockQuote left, StockQuote right) {
            // If either side has no sessionInfo, the pair compares as equal.
            if (left.sessionInfo != null && right.sessionInfo != null) {
                // Example: left matchPercent 100 against right 80 returns -1 here before any
                // category is checked, so a full match outranks even a category-12 entry.
                if (left.sessionInfo.matchPercent == 100 && right.sessionInfo.matchPercent != 100) {
                    return -1;
                }

                if (left.sessionInfo.matchPercent != 100 && right.sessionInfo.matchPercent == 100) {
                    return 1;
                }

                if (left.category == 12 && right.category != 12) {
                    return -1;
                }
                if (right.category == 12 && left.category != 12) {
                    return 1;
                }

                if ((left.category == 10 || left.category == 11) && !(right.category == 10 || right.category == 11)) {
                    return -1;
                }
                // Example: left category 3 and right category 10, neither a full match, reach this
                // line and return 1, so the category-10 quote sorts first.
                if ((right.category == 10 || right.category == 11) && !(left.category == 10 || left.category == 11)) {
                    return 1;
                }
                if ((left.category == 1 || left.category == 3) && !(right.category == 1 || right.category == 3)) {
                    return -1;
                }
                if ((right.category == 1 || right.category == 3) && !(left.category == 1 || left.category == 3)) {
                    return 1;
                }

                // This setCode test sits between the category groups, so entries in category 12,
                // 10, 11, 1 or 3 still outrank a setCode-8 entry, while setCode 8 outranks
                // category 2, 4, 17 and the lower groups.
                if (left.setCode == 8 && right.setCode != 8) {
                    return -1;
                }
                if (right.setCode == 8 && left.setCode != 8) {
                    return 1;
                }
                if ((left.category == 2 || left.category == 4) && !(right.category == 2 || right.category == 4)) {
                    return -1;
                }
                if ((right.category == 2 || right.category == 4) && !(left.category == 2 || left.category == 4)) {
                    return 1;
                }
                if (left.category == 17 && (right.category != 17)) {
                    return -1;
                }
                if (right.category == 17 && (left.category != 17)) {
                    return 1;
                }

                // Within category 5, markets accepted by isAShareMarket come first. Two entries
                // with the same status fall through to the sessionInfo tie-breakers.
                if (left.category == 5 && right.category == 5) {
                    if (MarketQuoteFormatter.isAShareMarket(left.setCode) && !MarketQuoteFormatter.isAShareMarket(right.setCode)) {
                        return -1;
                    } else if (MarketQuoteFormatter.isAShareMarket(right.setCode) && !MarketQuoteFormatter.isAShareMarket(left.setCode)) {
                        return 1;
                    }
                } else if (left.category == 5) {
                    return -1;
                } else if (right.category == 5) {
                    return 1;
                }

                if (left.category == 13 && right.category != 13) {
                    return -1;
                }
                if (right.category == 13 && left.category != 13) {
                    return 1;
                }
                if (left.category == 14 && right.category != 14) {
                    return -1;
                }
                if (right.category == 14 && left.category != 14) {
                    return 1;
                }
                if (left.category == 9 && right.category != 9) {
                    return -1;
                }
                if (right.category == 9 && left.category != 9) {
                    return 1;
                }
                if (left.category == 16 && right.category != 16) {
                    return -1;
                }
                if (right.category == 16 && left.category != 16) {
                    return 1;
                }

                if (left.sessionInfo.matchStart < right.sessionInfo.matchStart) {
                    return -1;
                } else if (left.sessionInfo.matchStart > right.sessionInfo.matchStart) {
                    return 1;
                } else {
                    if (left.sessionInfo.matchPercent > right.sessionInfo.matchPercent) {
                        return -1;
                    } else if (left.sessionInfo.matchPercent < right.sessionInfo.matchPercent) {
                        return 1;
                    } else {
                        if (left.sessionInfo.status == 0 && right.sessionInfo.status != 0) {
                            return -1;
                        } else if (left.sessionInfo.status != 0 && right.sessionInfo.status == 0) {
                            return 1;
                        } else if (left.sessionInfo.status == 0) {
                            return left.sessionInfo.key.compareTo(right.sessionInfo.key);
                        }

                        return collator.compare(left.sessionInfo.label, right.sessionInfo.label);
                    }
                }
            }

            return 0;
        }
    };

    public StockSearch(Activity activity, SearchCallback callback) {
        this.activity = activity;
        this.callback = callback;

        // handler is shared, so only the first instance starts the worker thread.
        // getLooper blocks until that thread's looper exists.
        if (handler == null) {
            HandlerThread handlerThread = new HandlerThread("Search_WorkThread");
            handlerThread.start();

            Looper looper = handlerThread.getLooper();
            handler = new Handler(looper);
        }

    }

    /**
     * Delivery is posted to the Activity's UI thread, and the callback is read only when the
     * Runnable runs there, so a callback that is null at that moment gets nothing.
     */
    private void notifyResult(final List<StockQuote> list) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(list);
                }
            }
        });
    }

    private class SearchTask implements Runnable {
        /**
         * Marked volatile because search writes it on the caller's thread while run reads it on
         * the worker thread.
         */
        volatile String key;

        void setKeyword(String key) {
            this.key = key;
        }

        @Override
        public void run() {
            List<StockQuote> results = new ArrayList<>();
            // Read once into a local, so all three queries use the same keyword even if setKeyword
            // runs again in the meantime.
            String key = this.key;

            // The filters are queried in this order, so rows from the first filter fill the 30
            // slots before rows from later ones.
            String[] category = {"setcode IN ( 15,14,13)", "setcode=2", "setcode IN (1,0,67,66,68) AND category IN (1,3)"};

            for (int i = 0; i < category.length; i++) {
                String cate = category[i];

                collectResults(results, key, cate);
            }

            // The list is delivered even when empty, so the callback also hears about searches
            // with no hits.
            notifyResult(results);
        }
    }

    /**
     * 这里加个重复的判断
     */
    private void collectResults(List<StockQuote> results, String key, String cate) {
        // A full list makes the call a no-op, so once earlier filters have yielded 30 rows, the
        // remaining queries are never sent.
        if (results == null || results.size() >= MAX_COUNT) {
            return;
        }

        List<StockQuote> list = queryMarket(key, cate);
        if (list != null && !list.isEmpty()) {
            for (StockQuote data : list) {
                if (results.size() >= MAX_COUNT) {
                    break;
                }
                // Linear scan over the rows already kept (at most 30), comparing code and name;
                // TextUtils.equals counts two nulls as equal.
                boolean same = false;
                for (StockQuote s : results) {
                    if (TextUtils.equals(s.code, data.code) && TextUtils.equals(s.name, data.name)) {
                        same = true;
                        break;
                    }
                }
                // 跳过这些市场代码
                if (data.setCode == 17 || data.setCode == 1 || data.setCode == 0) {
                    // This check comes before the add, so the row carrying that setCode is not
                    // kept; the rest of this query still runs.
                    continue;
                }
                // Example: a row matching a kept row in both code and name is dropped, while one
                // that differs only in name is kept as a second entry.
                if (!same) {
                    results.add(data);
                }
            }
        }
    }

    /**
     * 按市场条件查询行情列表
     */
    private List<StockQuote> queryMarket(String key, String market) {
        return MarketApi.getQuoteList(activity, key, false, market);
    }

    /**
     * Removing the pending task before reposting means calls less than 200 ms apart cause one
     * query, for the last key. This needs the two-argument constructor, because the Activity-only
     * one creates no handler and sets no callback.
     */
    public void search(String key) {
        searchTask.setKeyword(key);
        handler.removeCallbacks(searchTask);
        handler.postDelayed(searchTask, 200);
    }

    /**
     * This creates no handler and leaves callback unset, so only the blocking searchList and findSetCode
     * apply to such an instance.
     */
    public StockSearch(Activity activity) {
        this.activity = activity;
    }

    public List<StockQuote> searchList(String key) {
        // Runs the same three queries on the caller's thread, so the call returns only after every
        // query has returned.
        List<StockQuote> results = new ArrayList<>();

        String[] category = new String[3];
        category[0] = "setcode IN ( 15,14,13)";
        category[1] = "setcode=2";
        category[2] = "setcode IN (1,0,67,66,68) AND category IN (1,3)";

        for (int i = 0; i < category.length; i++) {
            collectResults(results, key, category[i]);
        }

        return results;
    }

    public int findSetCode(String symbol) {
        List<StockQuote> results = new ArrayList<>();

        String[] category = new String[3];
        category[0] = "setcode IN ( 15,14,13)";
        category[1] = "setcode=2";
        category[2] = "setcode IN (1,0,67,66,68) AND category IN (1,3)";

        for (int i = 0; i < category.length; i++) {
            collectResults(results, symbol, category[i]);
        }

        if (!results.isEmpty()) {
            StockQuote result = null;
            // A row matches only if its code equals symbol exactly, and the first such row in
            // merged order wins, so a symbol found under several filters resolves to the earliest
            // filter's setCode.
            for (StockQuote data : results) {
                if (data != null && data.code.equals(symbol) && getCodeType(data.code).equals(getCodeType(symbol))) {
                    result = data;
                    break;
                }
            }

            if (result == null) {
                // This is also the result when the symbol appears only under setCode 0, 1 or 17,
                // because collectResults never keeps those rows.
                return -1;
            }

            return result.setCode;
        }

        return -1;
    }

    /**
     * Examples: null or "" gives "", "AAPL" or "60A000" gives "P" because matches tests the whole
     * string, "00700" gives "K", "600519" gives "t", "000001" gives "v", and "900001" or "1234567"
     * fall through to "K".
     */
    public static String getCodeType(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return "";
        }
        if (!TextUtils.isEmpty(keyword) && !keyword.matches("[0-9]+")) {
            return "P";
        }
        if (!TextUtils.isEmpty(keyword) && keyword.length() <= 5) {
            return "K";
        }
        if (!TextUtils.isEmpty(keyword) && keyword.length() == 6 && keyword.startsWith("6")) {
            return "t";
        }
        if (!TextUtils.isEmpty(keyword) && keyword.length() == 6 && (keyword.startsWith("3") || keyword.startsWith("0"))) {
            return "v";
        }
        return "K";
    }
}
