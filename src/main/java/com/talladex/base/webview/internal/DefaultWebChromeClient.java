/*
 * A WebChromeClient that overrides nothing and keeps every platform default.
 */
package com.talladex.base.webview.internal;

import android.webkit.WebChromeClient;

public class DefaultWebChromeClient extends WebChromeClient {
}
