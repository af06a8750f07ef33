package com.talladex.message.push;

import android.app.Application;
import android.content.Intent;

/**
 * Starts push at app start (AppInitializer.initSdks): the push SDK's service, TFGTPushService,
 * is started; what it delivers reaches TFPushIntentService.
 */
public final class PushHelper {

    private PushHelper() {
    }

    public static void init(Application app) {
        app.startService(new Intent(app, TFGTPushService.class));
    }
}
