package com.talladex.base.config;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talladex.base.config.helper.ConfigPrefs;
import com.talladex.base.data.config.AddressConfig;
import com.talladex.base.http.access.RepoAccess;
import com.talladex.base.http.access.RepoType;
import com.talladex.base.http.adapter.HttpAdapter;
import com.talladex.base.http.handler.StandardResponseHandler;
import com.talladex.base.http.parameter.HttpParameter;
import com.talladex.base.http.response.StandardHttpResponse;

import logging.Logger;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Fetches the app's remote display config (the JSON that ConfigRepository reads) from the address config's
 * APP_CONFIG url: {"updateTime": ms, "json": "..."}. A config newer than the stored one replaces it in ConfigPrefs
 * and marks a remote update (read by the logo wall); ConfigRepository picks it up on the next start.
 */
public class RemoteConfigUpdater {
    private static final String TAG = "RemoteConfigUpdater";

    private static volatile RemoteConfigUpdater instance;

    public static RemoteConfigUpdater getInstance() {
        if (instance == null) {
            synchronized (RemoteConfigUpdater.class) {
                if (instance == null) {
                    instance = new RemoteConfigUpdater();
                }
            }
        }
        return instance;
    }

    public void start() {
        String url = AddressConfig.getInstance().getUrl("APP_CONFIG");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HttpParameter parameter = new HttpParameter.HttpParameterBuilder()
                .setHost(url).setMethod(HttpAdapter.RequestMethod.GET)
                .setBodyType(HttpParameter.BodyType.MAP).build();
        new RepoAccess.Builder().setType(RepoType.HTTP).setHandler(new StandardResponseHandler<Map<String, Object>>() {
            @Override
            public void handleData(Map<String, Object> data) {
                store(data);
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<Map<String, Object>>>() {
                }.getType();
            }

            @Override
            public void onFailure(Exception error) {
                Logger.d(TAG, error.getMessage(), error);
            }
        }).build(parameter).execute();
    }

    private void store(Map<String, Object> data) {
        if (data == null || !(data.get("updateTime") instanceof Number) || !(data.get("json") instanceof String)) {
            return;
        }
        long updateTime = ((Number) data.get("updateTime")).longValue();
        String json = (String) data.get("json");
        if (updateTime > ConfigPrefs.getRemoteJsonTimestamp() && !TextUtils.isEmpty(json)) {
            ConfigPrefs.setRemoteJson(json);
            ConfigPrefs.setRemoteJsonTimestamp(updateTime);
            ConfigPrefs.setRemoteUpdate(true);
        }
    }
}
