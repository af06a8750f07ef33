package listener;

import api.RefreshEvent;

/**
 * Told when the user pulls a pull-to-refresh layout down (refresh) or up (load more).
 */
public interface PullEventListener {
    void onRefresh(RefreshEvent event);

    void onLoadMore(RefreshEvent event);
}
