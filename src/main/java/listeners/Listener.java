package listeners;

import news.NewsIdListResult;

/**
 * Single abstract method, so a lambda can implement it.
 */
public interface Listener {
    public void onResult(NewsIdListResult obj);
}
