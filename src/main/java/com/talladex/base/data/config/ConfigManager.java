/*
 * Lazily created holder of the ClientInfo and the ConfigStore. Both stay null until init is called
 * with a context, so init must come before AppSettings.init and any store access. A second init
 * replaces both with new, empty objects.
 */
package com.talladex.base.data.config;

import android.content.Context;

public class ConfigManager {

    private ClientInfo clientInfo;
    private ConfigStore configStore;

    private static ConfigManager instance = null;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public ClientInfo getClientInfo() {
        return clientInfo;
    }
    public ConfigStore getConfigStore() {
        return configStore;
    }

    public void init(Context context) {
        clientInfo = new ClientInfo(context);
        configStore = new ConfigStore(context);
    }

}
