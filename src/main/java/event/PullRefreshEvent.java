package event;

/**
 * A component page was pulled to refresh; the news list of that page reloads.
 */
public class PullRefreshEvent {
    private final int pageId;

    public PullRefreshEvent(int pageId) {
        this.pageId = pageId;
    }

    public int getPageId() {
        return pageId;
    }
}
