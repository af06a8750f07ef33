/*
 * Lombok-generated accessors, equals and hashCode cover every field of this configuration bundle,
 * which groups widget layout, banners, ads, logos, IPO entries, recommended stocks, share settings
 * and several URL or flag strings. getClassType gives Gson-style parsers the target type, and
 * clone produces a copy for callers.
 */
package com.talladex.base.config.model;

import com.google.gson.reflect.TypeToken;
import com.talladex.base.data.DzRecommendStock;
import com.talladex.base.data.TFOptionalStock;
import logging.Logger;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.lang.reflect.Type;
import java.util.ArrayList;

@Data
@EqualsAndHashCode
public class TFConfigData implements Cloneable {
    private static final String TAG = TFConfigData.class.getSimpleName();

    /**
     * The anonymous TypeToken subclass captures TFConfigData as a reflection Type, so it can be
     * passed wherever a Type rather than a Class is expected.
     */
    public static Type getClassType() {
        return new TypeToken<TFConfigData>() {
        }.getType();
    }

    // 更新时间
    private long updateTime;
    private ArrayList<TFConfigDataWidget> modelConfig;
    private ArrayList<TFBannerModel> bannerConfig;
    private ArrayList<TFAdvertiseModel> adConfig;
    private TFLogoConfig logoConfig;
    private TFLauncherAdModel launcherAdConfig;
    private ArrayList<TFIpoHotModel> ipoConfig;
    private ArrayList<TFQuoteIconData> quoteIconConfig;

    private ArrayList<TFOptionalStock> recommendStockConfig;
    private ArrayList<DzRecommendStock> dzRecommendStockConfig;

    private ArrayList<TFSimBanner> simBannerConfig;
    private TFSimShare socialShareConfig;
    // 基金配置url
    private String fundUrlConfig;
    // 我的页面 邀请有礼 地址
    private String mineActivityInviteUrl;
    private String mineActivityNewuserUrl;
    // app是否显示直播功能
    private String showAppLiving;

    /**
     * The copy is shallow: super.clone copies references, so each list and nested model stays
     * shared with the original. If cloning fails, the error is logged and null is returned.
     */
    @Override
    public TFConfigData clone() {
        TFConfigData tfConfigData = null;
        try {
            tfConfigData = (TFConfigData) super.clone();
        } catch (CloneNotSupportedException e) {
            Logger.error(TAG, "CloneNotSupportedException:" + e.getMessage());
        }
        return tfConfigData;
    }
}
