/*
 * Maps the numeric component type codes sent with each card to enum constants, and then to Android
 * layout resource ids. getTypeByCode resolves a code. getComponentLayout picks a fixed layout for
 * each type, and for types whose look depends on a style it defers to getSubUnitResId. That method
 * switches on the style id and, for two stock styles, also on the configured quote supplier. Every
 * lookup falls back to -1 when nothing matches.
 */
package com.talladex.component.entity;

import com.talladex.base.data.config.AppConfig;
import com.talladex.component.R;
import com.talladex.component.model.UnitStyleVo;

/**
 * Each constant pairs the numeric code that callers pass in with a Chinese display label. Codes
 * are unique across the constants, so the first match found in getTypeByCode is the only match.
 */
public enum TFComponentType {

    // 功能墙
    COMPONENT_FUNCTION_WALL(1, "功能墙"),

    // 图片
    COMPONENT_IMG(2, "图片"),

    // 股票
    COMPONENT_STOCK(3, "股票"),

    // 基金
    COMPONENT_FUND(4, "基金"),

    // 直播
    COMPONENT_LIVE(5, "直播"),

    // 股票组
    COMPONENT_STOCK_GROUP(6, "股票组"),

    // 文案
    COMPONENT_WORDS(7, "文案"),

    //文案墙
    COMPONENT_WORDS_WALL(8, "文案墙"),

    // 基金排行
    COMPONENT_FUND_RANK(9, "基金排行"),

    // 基金管理人
    COMPONENT_FUND_MANAGER(10, "基金管理人"),

    // 新股
    COMPONENT_NEW_STOCK(11, "新股"),

    // 资讯
    COMPONENT_INFORMATION(12, "资讯"),

    // 帖子
    COMPONENT_TIMELINE(13, "帖子"),

    //帖子瀑布流
    COMPONENT_WATERFALL(14, "帖子瀑布流"),

    //基金持仓
    COMPONENT_FUND_HOLD(15, "基金持仓");


    private int code;

    private String desc;

    TFComponentType(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return this.code;
    }

    public String getDesc() {
        return this.desc;
    }

    // Returns -1 when the component type has no layout
    public static int getComponentLayout(int type, UnitStyleVo unitStyleVo) {
        // Unknown codes return -1 straight away. Known types without a case below, such as
        // COMPONENT_INFORMATION (12) and COMPONENT_WATERFALL (14), also end with -1. Example: type
        // 4 with style id 5 resolves to component_entity_fund_vertical, while type 2 ignores the
        // style and gives component_entity_img.
        int layout = -1;
        TFComponentType componentType = getTypeByCode(type);
        if (componentType == null) {
            return layout;
        }
        switch (componentType) {
            case COMPONENT_FUNCTION_WALL:
                layout = R.layout.component_entity_function_wall;
                break;
            case COMPONENT_IMG:
                layout = R.layout.component_entity_img;
                break;
            case COMPONENT_STOCK:
                // A null style leaves -1 here. The other style-driven cases pass null straight
                // through, and getSubUnitResId also returns -1 for it, so every style-driven type
                // gives -1 for a null style.
                if (unitStyleVo != null) {
                    layout = getSubUnitResId(unitStyleVo);
                }
                break;
            case COMPONENT_FUND:
                layout = getSubUnitResId(unitStyleVo);
                break;
            case COMPONENT_LIVE:
                layout = R.layout.component_entity_living;
                break;
            case COMPONENT_STOCK_GROUP:
                layout = getSubUnitResId(unitStyleVo);
                break;
            case COMPONENT_WORDS:
                layout = getSubUnitResId(unitStyleVo);
                break;
            case COMPONENT_WORDS_WALL:
                layout = R.layout.component_entity_word_wall;
                break;
            case COMPONENT_FUND_RANK:
                layout = R.layout.component_entity_fund_rank;
                break;
            case COMPONENT_FUND_MANAGER:
                layout = getSubUnitResId(unitStyleVo);
                break;
            case COMPONENT_NEW_STOCK:
                layout = R.layout.component_entity_ipo;
                break;
            case COMPONENT_TIMELINE:
                layout = getSubUnitResId(unitStyleVo);
                break;
            case COMPONENT_FUND_HOLD:
                layout = R.layout.component_entity_fund_asset;
                break;
        }

        return layout;
    }

    /**
     * Resolves a layout from the style id alone, without checking which component type asked, so
     * any type that delegates here can receive any of these layouts. Unlisted style ids and a null
     * style give -1.
     */
    public static int getSubUnitResId(UnitStyleVo unit) {
        if (unit == null) {
            return -1;
        }
        int result = -1;
        switch (unit.getStyleId()) {
            case 9:
                result = R.layout.component_entity_word_ff5c00;
                break;
            case 10:
                result = R.layout.component_entity_word_3b78f1;
                break;
            case 4:
                result = R.layout.component_entity_fund_horizontal;
                break;
            case 5:
                result = R.layout.component_entity_fund_vertical;
                break;
            case 3:
                result = R.layout.component_entity_fund_carousel;
                break;
            case 25:
                // Styles 25 and 23 each have two variants, chosen by the app-wide quote supplier
                // setting, which is read at call time. Supplier 1 gets the half_dz variant and any
                // other value gets the plain one.
                result = AppConfig.getInstance().getConfig().getQuoteSupplier() == 1 ? R.layout.component_entity_half_dz_stock :
                        R.layout.component_entity_half_stock;
                break;
            case 23:
                result = AppConfig.getInstance().getConfig().getQuoteSupplier() == 1 ? R.layout.component_entity_half_edge_dz_stock :
                        R.layout.component_entity_half_edge_stock;
                break;
            case 6:
                result = R.layout.component_entity_stock_group_with_minute;
                break;
            case 18:
                result = R.layout.component_entity_fund_manager;
                break;
            case 19:
                result = R.layout.component_entity_fund_manager_rec;
                break;
            case 7:
                result = R.layout.component_entity_stock_group;
                break;
            case 15:
                result = R.layout.component_entity_timeline_vertical;
                break;
            case 14:
                result = R.layout.component_entity_timeline_horizontal;
                break;
        }

        return result;
    }


    /**
     * Scans all constants linearly and returns null rather than throwing for an unknown code, so
     * callers must null-check, as getComponentLayout does.
     */
    public static TFComponentType getTypeByCode(int code) {
        TFComponentType[] types = TFComponentType.values();
        for (TFComponentType type : types) {
            if (type.getCode() == code) {
                return type;
            }
        }
        return null;
    }

}
