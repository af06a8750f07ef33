/*
 * Reads the app's main configuration from a raw JSON resource on first use and answers questions
 * about the bottom menu, a comma-separated list of codes such as "1-3" or "1-6". getConfig caches
 * the parsed result, so setResId must be called before the first getConfig. If loading fails the
 * field stays null, and the next call tries again. openMainPage routes to the main screen with the
 * tab index chosen from the same menu list.
 */
package com.talladex.base.data.config;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.talladex.base.arouter.TFRouterProxy;
import com.talladex.base.data.model.TFAppConfig;
import com.talladex.base.util.CommonUtils;

import java.io.IOException;
import java.io.InputStreamReader;

import logging.Logger;

public class AppConfig {
    private static final String TAG = "b";

    private static class AppConfigHolder {
        private static final AppConfig INSTANCE= new AppConfig();
    }

    public static AppConfig getInstance() {
        return AppConfigHolder.INSTANCE;
    }

    private AppConfig() {
    }

    /**
     * Raw resource id read by loadConfig; 0 until setResId is called.
     */
    private static int resId = 0;

    /**
     * Parsed config, filled lazily by getConfig and kept once non-null.
     */
    private TFAppConfig config = null;

    /**
     * Returns "1-6" when that exact code is in the menu list, else "". The result becomes the
     * main_page_index extra in openMainPage.
     */
    private String getMainPageIndex() {
        String menuValues = AppConfig.getInstance().getConfig().getBottomMenuFunction();
        if (!TextUtils.isEmpty(menuValues)) {
            String[] splits = menuValues.split(",");
            for (String split : splits) {
                if (split.equals("1-6")) {
                    return split;
                }
            }
        }
        return "";
    }

    public static void setResId(int resId) {
        AppConfig.resId = resId;
    }

    public TFAppConfig getConfig() {
        if (config == null) {
            config = loadConfig(CommonUtils.getApplication());
        }
        return config;
    }

    /**
     * Tokens must match exactly and an empty or null list gives false. With "1-1,1-5, 1-6" this
     * returns true, but hasMenu1_6 returns false because of the space before "1-6".
     */
    public boolean hasMenu1_5() {
        String menuValues = AppConfig.getInstance().getConfig().getBottomMenuFunction();
        if (!TextUtils.isEmpty(menuValues)) {
            String[] splits = menuValues.split(",");
            for (String split : splits) {
                if (split.equals("1-5")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same exact-token check, for the code "1-3".
     */
    public boolean hasMenu1_3() {
        String menuValues = AppConfig.getInstance().getConfig().getBottomMenuFunction();
        if (!TextUtils.isEmpty(menuValues)) {
            String[] splits = menuValues.split(",");
            for (String split : splits) {
                if (split.equals("1-3")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same exact-token check, for the code "1-6".
     */
    public boolean hasMenu1_6() {
        String menuValues = AppConfig.getInstance().getConfig().getBottomMenuFunction();
        if (!TextUtils.isEmpty(menuValues)) {
            String[] splits = menuValues.split(",");
            for (String split : splits) {
                if (split.equals("1-6")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Opens the raw resource through the given context, parses it with Gson and returns null after
     * logging any failure. It does not store the result; getConfig does that.
     */
    public TFAppConfig loadConfig(Context context) {
        Gson gson = new Gson();
        InputStreamReader inputStreamReader = null;
        JsonReader jsonReader = null;
        TFAppConfig appConfig = null;
        try {
            inputStreamReader = new InputStreamReader(context.getResources().openRawResource(resId));
            jsonReader = new JsonReader(inputStreamReader);
            appConfig = gson.fromJson(jsonReader, TFAppConfig.getClassType());
        } catch (Exception e) {
            Logger.d(TAG, e.getMessage(), e);
        } finally {
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    Logger.d(TAG, e.getMessage(), e);
                }
            }
            if (jsonReader != null) {
                try {
                    jsonReader.close();
                } catch (IOException e) {
                    Logger.d(TAG, e.getMessage(), e);
                }
            }
        }
        return appConfig;
    }

    public void openMainPage(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("main_page_index", getMainPageIndex());
        // The subindex is always -1 here. With a menu of "1-1,1-6" the bundle carries "1-6" and
        // -1, and without "1-6" it carries "" and -1.
        bundle.putInt("main_page_subindex", -1);
        TFRouterProxy.route("/app/main").with(bundle).navigation(context);
    }

}
