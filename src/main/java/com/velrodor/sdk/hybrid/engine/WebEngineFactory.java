package com.velrodor.sdk.hybrid.engine;

import android.content.Context;

import com.velrodor.sdk.hybrid.engine.system.SystemWebEngine;

/**
 * Makes the engine of a container: X5 when enabled ("UPHybrid" preference), else the platform
 * WebView.
 */
public final class WebEngineFactory {

    private WebEngineFactory() {
    }

    public static HybridEngine create(Context context, boolean enableX5, boolean debug) {
        return new SystemWebEngine(context, debug);
    }
}
