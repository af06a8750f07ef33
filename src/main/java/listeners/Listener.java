/*
 * Callback receiving a NewsIdListResponse when an ID list result arrives.
 */
package listeners;

import model.NewsIdListResponse;

public interface Listener {
    public void onIdListResult(NewsIdListResponse response);
}
