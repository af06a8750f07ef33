package api;

import android.content.Context;

import com.talladex.news.internal.NewsManager;

import java.util.ArrayList;

import listeners.ResultListener;

/**
 * The news lists' calls to the news servant (getBriefList): one page of the list newsType from the
 * id lastId on, in the direction action, count items; the result comes back on the main thread.
 */
public final class NewsApi {

    private NewsApi() {
    }

    public static void fetchNews(Context context, String custId, int newsType, String lastId, int action, int count,
                                 String startId, ResultListener listener) {
        NewsManager.getInstance(context).fetchIdList(custId, newsType, lastId, action, count, startId, listener);
    }

    /** As fetchNews, narrowed to the notice types in subFocus (null: all). */
    public static void fetchKxNews(Context context, String custId, int newsType, String lastId, int action, int count,
                                   String startId, ArrayList<Integer> subFocus, ResultListener listener) {
        NewsManager.getInstance(context).fetchIdListByIds(custId, newsType, lastId, action, count, startId, subFocus,
                listener);
    }

    /** As fetchKxNews. */
    public static void requestNews(Context context, String custId, int newsType, String lastId, int direction,
                                   int pageSize, String startId, ArrayList<Integer> typeFilter, ResultListener listener) {
        fetchKxNews(context, custId, newsType, lastId, direction, pageSize, startId, typeFilter, listener);
    }
}
