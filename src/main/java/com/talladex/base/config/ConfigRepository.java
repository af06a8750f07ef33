package com.talladex.base.config;

import android.text.TextUtils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talladex.base.config.helper.ConfigFileHelper;
import com.talladex.base.config.helper.ConfigPrefs;
import com.talladex.base.config.model.TFConfigData;
import com.velrodor.sdk.market.StockQuote;

import logging.Logger;

/**
 * The app's display config (banners, ads, logos, recommended stocks, ...): the remote JSON that ConfigPrefs stores,
 * else the bundled default file of ConfigFileHelper. Parsed once; an unreadable config gives an empty one.
 */
public class ConfigRepository {
    private static final String TAG = "ConfigRepository";

    private static volatile ConfigRepository instance;

    private TFConfigData config;

    public static ConfigRepository getInstance() {
        if (instance == null) {
            synchronized (ConfigRepository.class) {
                if (instance == null) {
                    instance = new ConfigRepository();
                }
            }
        }
        return instance;
    }

    public synchronized TFConfigData getConfig() {
        if (config == null) {
            String json = ConfigPrefs.getRemoteJson();
            if (TextUtils.isEmpty(json)) {
                json = ConfigFileHelper.readConfigJson();
            }
            try {
                config = gson().fromJson(json, TFConfigData.getClassType());
            } catch (Exception e) {
                Logger.d(TAG, e.getMessage(), e);
            }
            if (config == null) {
                config = new TFConfigData();
            }
        }
        return config;
    }

    /**
     * The recommended stocks' live quote (StockQuote) is filled at run time, never sent in the config; Gson can't map
     * it (it declares netValue as its base class does), so it is left out.
     */
    private static Gson gson() {
        return new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return f.getDeclaredClass() == StockQuote.class;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create();
    }
}
