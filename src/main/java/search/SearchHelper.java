package search;

import android.content.Context;

import history.SearchHistoryStore;

/**
 * The newer stock search view's name for the trade search history.
 */
public class SearchHelper extends SearchHistoryStore {
    public SearchHelper(Context context) {
        super(context);
    }
}
