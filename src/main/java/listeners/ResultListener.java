/*
 * Callback receiving a NewsResponse when a result arrives.
 */
package listeners;

import model.NewsResponse;

public interface ResultListener {
    public void onResult(NewsResponse result);
}
