package dz.app.quote;

/**
 * Receives parsed responses; returning true means the response was taken.
 */
public interface DZResponseListener {
    boolean onDataReceived(DZResponse response);
}
