package refresh.listener;

/**
 * Follows the refresh header and footer of a refresh layout as they move.
 */
public interface RefreshMoveListener {
}
