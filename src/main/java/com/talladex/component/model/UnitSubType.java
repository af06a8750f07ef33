/*
 * Lists the unit sub-types, each with a fixed integer code and a Chinese label, and maps a stored
 * code back to its constant.
 */
package com.talladex.component.model;

public enum UnitSubType {
    /** 1:功能墙 */
    FUNCTION_WALL(1, "功能墙"),
    /** 2:图片 */
    IMG(2, "图片"),
    /** 3:股票 */
    STOCK(3, "股票"),
    /** 4:基金 */
    FUND(4, "基金"),
    /** 5:直播 */
    LIVE(5, "直播"),
    /** 6:股票组 */
    STOCK_GROUP(6, "股票组"),
    /** 7:文案 */
    WORDS(7, "文案"),
    /** 8:文案墙 */
    WORDS_WALL(8, "文案墙"),
    /** 9:基金排行 */
    FUND_RANK(9, "基金排行"),
    /** 10:基金管理人 */
    FUND_MANAGER(10, "基金管理人"),
    /** 11:新股 */
    NEW_STOCK(11, "新股"),
    /** 12:资讯 */
    INFORMATION(12, "资讯"),
    /** 13:帖子 */
    TIMELINE(13, "帖子"),
    /** 14:帖子瀑布流 */
    WATERFALL(14, "帖子瀑布流"),
    /** 15:基金持仓 */
    FUND_HOLD(15, "基金持仓");

    /**
     * Codes run 1 to 15 with no repeats, so the lookup below matches at most one constant.
     */
    private int code;
    private String desc;

    UnitSubType(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Scans values() in declaration order and returns the first code match, or null for any code
     * outside 1–15; for example, getTypeByCode(6) gives STOCK_GROUP and getTypeByCode(0) gives
     * null, so callers must null-check.
     */
    public static UnitSubType getTypeByCode(int code) {
        for (UnitSubType type : UnitSubType.values()) {
            if (type.getCode() == code) {
                return type;
            }
        }
        return null;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
