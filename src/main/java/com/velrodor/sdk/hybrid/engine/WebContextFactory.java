package com.velrodor.sdk.hybrid.engine;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

/**
 * The context a WebView is built with. On Android 5.0/5.1 a WebView inflated with an AppCompat
 * context can't find its own resources, so it gets a plain configuration context there.
 */
public final class WebContextFactory {

    private WebContextFactory() {
    }

    public static Context wrapContext(Context context) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }
}
