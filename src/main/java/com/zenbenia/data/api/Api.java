package com.zenbenia.data.api;

import android.content.Context;

/**
 * Holds the application context of the data module. The host app calls init before it uses the
 * module's database.
 */
public class Api {

    private static final Api INSTANCE = new Api();

    private Context context;

    private Api() {
    }

    public static Api getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
