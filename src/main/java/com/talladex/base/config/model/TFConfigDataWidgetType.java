/*
 * Maps each string code from configuration to a widget type through a static lookup table filled
 * once at class load.
 */
package com.talladex.base.config.model;

import java.util.HashMap;
import java.util.Map;

public enum TFConfigDataWidgetType {
    WIDGET_TYPE_BANNER("1"),
    WIDGET_TYPE_LOGOWALL("2"),
    WIDGET_TYPE_ADBANNER("3"),
    WIDGET_TYPE_IPO("4"),

    WIDGET_TYPE_WEBVIEW_15("15"),

    WIDGET_TYPE_WEBVIEW_16("16"),

    WIDGET_TYPE_WEBVIEW_17("17"),

    WIDGET_TYPE_WEBVIEW_18("18"),
    //webview
    WIDGET_TYPE_WEBVIEW_19("19"),

    WIDGET_TYPE_WEBVIEW_20("20");

    /**
     * Enum constants are built before this static block runs, so values() already holds every
     * constant and each code gets its own entry.
     */
    private static final Map<String, TFConfigDataWidgetType> lookup = new HashMap<>();

    static {
        for (TFConfigDataWidgetType s : TFConfigDataWidgetType.values())
            lookup.put(s.getAbbreviation(), s);
    }

    private final String abbreviation;

    TFConfigDataWidgetType(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    /**
     * Any code without a constant, such as "5", yields null.
     */
    public static TFConfigDataWidgetType get(String abbreviation) {
        return lookup.get(abbreviation);
    }

    public String getAbbreviation() {
        return abbreviation;
    }

}
