package com.velrodor.sdk.hybrid.engine;

import android.content.Context;

import com.velrodor.sdk.hybrid.engine.system.SystemWebEngine;
import com.velrodor.sdk.hybrid.engine.x5.X5WebEngine;

/**
 * Makes the engine of a container: X5 when enabled ("UPHybrid" preference), else the platform
 * WebView.
 */
public final class WebEngineFactory {

    private WebEngineFactory() {
    }

    public static HybridEngine create(Context context, boolean enableX5, boolean debug) {
        return enableX5 ? new X5WebEngine(context, debug) : new SystemWebEngine(context, debug);
    }
}
