package com.talladex.base.arouter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The one way into ARouter for the app's three kinds of targets:
 * <ul>
 * <li>a route path ("/app/main", "/trade/simopen") is built as it is;</li>
 * <li>a web address (http, https) goes to the browser jump route, which carries it as "key_url"
 * (and "url") for the route interceptor's H5 handlers;</li>
 * <li>anything else, an activity code ("1-21-2") or a talladex:// address, goes to the native jump
 * route under "url", where the registered native route handlers pick the screen. A code no
 * handler takes opens nothing but that jump page, which closes itself.</li>
 * </ul>
 */
public class TFRouterProxy {

    public static final String PATH_BROWSER_JUMP = "/talladex/browserjump";
    public static final String PATH_NATIVE_JUMP = "/talladex/nativejump";

    public static Postcard route(String url) {
        if (url != null && url.startsWith("/")) {
            return ARouter.getInstance().build(url);
        }
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            return ARouter.getInstance().build(PATH_BROWSER_JUMP)
                    .withString("key_url", url)
                    .withString("url", url);
        }
        return ARouter.getInstance().build(PATH_NATIVE_JUMP).withString("url", url);
    }

    /**
     * Navigates with a postcard built by route(url) for the same url; an empty url goes nowhere.
     */
    public static void navigation(Context context, String url, Postcard postcard) {
        if (TextUtils.isEmpty(url) || postcard == null) {
            return;
        }
        postcard.navigation(context);
    }
}
