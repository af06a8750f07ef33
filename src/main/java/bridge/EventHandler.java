package bridge;

import android.content.Context;
import android.webkit.WebView;

/**
 * A handler of the web pages' JS bridge: the JavaScript context looks it up by its event name
 * (case-insensitively) and passes it the message's parameter. Handlers name themselves through
 * getEventName, getActionName or getName; each falls back to the next, so any one of them names
 * the handler.
 */
public interface EventHandler {
    String handle(Context context, WebView webView, String data);

    default String getEventName() {
        return getActionName();
    }

    default String getActionName() {
        return getName();
    }

    default String getName() {
        return null;
    }
}
