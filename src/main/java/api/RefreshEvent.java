package api;

/**
 * The pull-to-refresh layout as its pull listener receives it.
 */
public interface RefreshEvent {
}
