package event;

/**
 * The home page was pulled to refresh, posted on EventBus.
 */
public class HomePullToRefreshEvent {
}
