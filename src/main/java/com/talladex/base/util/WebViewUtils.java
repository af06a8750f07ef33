/*
 * Holds string and int constants for tab names, types and the platform, plus a helper that strips
 * three named JavaScript interfaces from a WebView.
 */
package com.talladex.base.util;

import android.webkit.WebView;

public class WebViewUtils {

    private static final String CODE = "150007";

    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;


    public static final String TAB_BIGDATA = "bigdata";
    public static final String TAB_NEWS = "news";

    public static final String TAB_LIVE = "live";
    public static final String TAB_FINANCIAL = "financial";

    public static final String TAB_HOMEPAGE = "homepage";

    public static final String TAB_TRADE = "trade";

    public static final String TAB_VERSION_UPGRADE = "versionupgrade";

    public static final String PLATFORM = "Android";


    // 清除WebView的js接口
    public static void removeJavascriptInterfaces(WebView webView) {
        // Does nothing for a null WebView; otherwise the three names are removed one after another
        // without checking whether each was registered.
        if (webView != null) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
    }

}
