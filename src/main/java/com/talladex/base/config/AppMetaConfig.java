package com.talladex.base.config;

import android.content.Context;

/**
 * Holds the application context for code that has no other way to it (the HTTP workers' download
 * folder). Set once by the Application.
 */
public class AppMetaConfig {

    private static final AppMetaConfig INSTANCE = new AppMetaConfig();

    private Context context;

    public static AppMetaConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }
}
