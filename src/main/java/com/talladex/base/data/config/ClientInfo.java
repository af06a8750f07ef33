/*
 * Keeps the context given by ConfigManager.init and names the client version key.
 */
package com.talladex.base.data.config;

import android.content.Context;

public class ClientInfo {

    public static final String CLIENT_VERSION_KEY = "clientVersion";
    private Context context;

    public ClientInfo(Context context) {
        this.context = context;
    }

    public void refresh() {

    }
}
