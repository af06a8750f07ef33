package bridge;

import android.content.Context;
import android.webkit.WebView;

/**
 * A handler of the web pages' JS bridge: the JavaScript context looks it up by its event name
 * (case-insensitively) and passes it the message's parameter. Handlers name themselves through
 * getEventName, getActionName or getName, and take the message in handle or handleEvent; each
 * name falls back to the next.
 */
public interface EventHandler {
    default String handle(Context context, WebView webView, String data) {
        return handleEvent(context, webView, data);
    }

    default String handleEvent(Context context, WebView webView, String data) {
        return null;
    }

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
