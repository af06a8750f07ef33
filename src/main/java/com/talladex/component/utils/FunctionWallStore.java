/*
 * Stores two function-wall lists as JSON strings, plus a changed flag for each list, in the named
 * preferences instance "APP_COMPONENT_SETTING". saveFunctionWalls serializes through toJson and
 * getFunctionWalls parses through fromJson, and both use the list type from
 * UnitFunctionWallVo.getClassType(). Type 2 selects the FIND_* keys and type 1 selects the FUND_*
 * keys. When Gson fails, the error is logged and the caller gets null instead of an exception.
 */
package com.talladex.component.utils;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.talladex.base.util.CommonUtils;
import com.talladex.base.util.TFEncryptSharedPreferences;
import com.talladex.component.model.UnitFunctionWallVo;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

public class FunctionWallStore {

    private static final String FIND_CONFIG_KEY = "FIND_LOCAL_FUNCTIONWALL_CONFIG";

    private static final String FIND_CHANGE_KEY = "FIND_LOCAL_FUNCTIONWALL_CONFIG_CHANGE";

    private static final String FUND_CONFIG_KEY = "FUND_LOCAL_FUNCTIONWALL_CONFIG";

    private static final String FUND_CHANGE_KEY = "FUND_LOCAL_FUNCTIONWALL_CONFIG_CHANGE";

    private static final String LOG_TAG = "d";

    /**
     * Returns null instead of throwing when Gson fails, so saveFunctionWalls then hands that null
     * to putString.
     */
    private static String toJson(List<UnitFunctionWallVo> list) {
        try {
            Gson gson = new Gson();
            return gson.toJson(list, UnitFunctionWallVo.getClassType());
        } catch (Exception e) {
            Logger.d(LOG_TAG, e.getMessage(), e);
            return null;
        }
    }

    /**
     * Returns null when the text cannot be parsed, so callers of getFunctionWalls must null-check
     * the list.
     */
    private static ArrayList<UnitFunctionWallVo> fromJson(String json) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(json, UnitFunctionWallVo.getClassType());
        } catch (Exception e) {
            Logger.d(LOG_TAG, e.getMessage(), e);
            return null;
        }
    }

    // type 2: find page, type 1: fund page
    public static void saveFunctionWalls(int type, List<UnitFunctionWallVo> list) {
        if (type == 2) {
            FunctionWallStore.getPreferences().edit().putString(
                FIND_CONFIG_KEY, FunctionWallStore.toJson(list)).apply();
        } else if (type == 1) {
            FunctionWallStore.getPreferences().edit().putString(
                FUND_CONFIG_KEY, FunctionWallStore.toJson(list)).apply();
        }
    }

    public static ArrayList<UnitFunctionWallVo> getFunctionWalls(int type) {
        if (type == 2) {
            // When nothing has been saved under the key, the empty default goes straight to
            // fromJson.
            String json = FunctionWallStore.getPreferences().getString(FIND_CONFIG_KEY, "");
            return FunctionWallStore.fromJson(json);
        } else if (type == 1) {
            String json = FunctionWallStore.getPreferences().getString(FUND_CONFIG_KEY, "");
            return FunctionWallStore.fromJson(json);
        }
        // Any type other than 1 or 2 yields null without reading preferences.
        return null;
    }

    /**
     * Only type 2 reads the FIND flag. Every other type falls through to the FUND flag, not just
     * type 1, and a flag that was never set reads as false.
     */
    public static boolean isConfigChanged(int type) {
        if (type == 2) {
            return FunctionWallStore.getPreferences().getBoolean(FIND_CHANGE_KEY, false);
        }
        return FunctionWallStore.getPreferences().getBoolean(FUND_CHANGE_KEY, false);
    }

    /**
     * Unlike isConfigChanged, a type other than 1 or 2 writes nothing here.
     */
    public static void setConfigChanged(int type, boolean changed) {
        if (type == 2) {
            FunctionWallStore.getPreferences().edit().putBoolean(FIND_CHANGE_KEY, changed).apply();
        } else if (type == 1) {
            FunctionWallStore.getPreferences().edit().putBoolean(FUND_CHANGE_KEY, changed).apply();
        }
    }

    /**
     * Looks the instance up on every call, using the application obtained from CommonUtils.
     */
    public static SharedPreferences getPreferences() {
        return TFEncryptSharedPreferences.getNamedInstance(CommonUtils.getApplication(), "APP_COMPONENT_SETTING");
    }
}
