package refresh.listener;

/**
 * Decides for a refresh layout's content whether it is at a scroll boundary.
 */
public interface ScrollBoundaryListener {
}
