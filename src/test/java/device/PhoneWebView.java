package device;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

/**
 * The device's WebView: each page that it loads tells the WebViewClient that the page started and finished, as a
 * phone's WebView does for every page, found or not (on the main thread, after the load call returns); a
 * {@code javascript:} URL runs in the shown page and loads none. Robolectric's WebView fetches nothing and runs no
 * script. The start command and the start jobs take it through their packages' robolectric.properties.
 */
@Implements(WebView.class)
public class PhoneWebView extends ShadowWebView {

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (url != null && url.startsWith("javascript:")) {
            performNoPageLoadClientCallbacks();
        } else {
            performSuccessfulPageLoadClientCallbacks();
        }
        super.loadUrl(url, additionalHttpHeaders);
    }
}
