/*
 * Lists the quote component types, each tied to a numeric string code, and maps a code back to its
 * constant through a map built once when the enum class loads. The codes do not follow declaration
 * order: US_WELLKNOWN is 11 and DZ_HS_INDEX is 21. So ordinal() never stands for the code, and
 * lookups must go through get.
 */
package com.talladex.quote.widget.model;

import java.util.HashMap;
import java.util.Map;

public enum TFQuoteComponentType {
    COMPONENT_TYPE_INDEX("1"),              //指数组件
    COMPONENT_TYPE_ICON("2"),               //图标组件
    COMPONENT_TYPE_RANKING("3"),            //港股涨跌排行组件
    COMPONENT_TYPE_OTHERRANKING("4"),       //港股高级排行组件
    COMPONENT_TYPE_US_ETF("5"),             //美股ETF排行组件
    COMPONENT_TYPE_US_ZGG("6"),             //美股中概股排行组件
    COMPONENT_TYPE_US_BP("7"),              //美股百强股排行组件
    COMPONENT_TYPE_US_WELLKNOWN("11"),      //美股知名股票排行组件
    COMPONENT_TYPE_HS_INDEX("8"),           //陆股指数组件
    COMPONENT_TYPE_HS_LIST("9"),            //陆股沪港通排行组件
    COMPONENT_TYPE_HS_AH("10"),             //陆股AH组件

    //定制
    COMPONENT_TYPE_DZ_INDEX("12"),              //定制指数组件
    COMPONENT_TYPE_DZ_RANKING("13"),            //定制港股涨跌排行组件
    COMPONENT_TYPE_DZ_OTHERRANKING("14"),       //定制港股高级排行组件
    COMPONENT_TYPE_DZ_US_ETF("15"),             //定制美股ETF排行组件
    COMPONENT_TYPE_DZ_US_ZGG("16"),             //定制美股中概股排行组件
    COMPONENT_TYPE_DZ_US_BP("17"),              //定制美股百强股排行组件
    COMPONENT_TYPE_DZ_US_NDAQ("18"),              //定制美股纳斯达克排行组件
    COMPONENT_TYPE_DZ_HS_INDEX("21"),             //定制陆股指数组件
    COMPONENT_TYPE_DZ_HS_LIST("19"),              //定制陆股沪港通排行组件
    COMPONENT_TYPE_DZ_HS_AH("20"),                //定制陆股AH组件
    ;

    /**
     * Filled by the static block below. A duplicate code would let the later constant replace the
     * earlier one, but all 21 codes are currently distinct.
     */
    private static final Map<String,TFQuoteComponentType> lookup = new HashMap<String,TFQuoteComponentType>();

    static {
        for (TFQuoteComponentType cType : TFQuoteComponentType.values()) {
            lookup.put(cType.getAbbreviation(), cType);
        }
    }
    private final String abbreviation;

    private TFQuoteComponentType(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    /**
     * Returns null for any code not in the map, including codes with spaces or leading zeros such
     * as "01", because matching is by exact string.
     */
    public static TFQuoteComponentType get(String abbreviation) {
        return lookup.get(abbreviation);
    }
}
