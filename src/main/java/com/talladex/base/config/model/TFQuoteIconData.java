/*
 * Lombok data record for one quote icon entry, shaped like TFLogoData but without login flags or
 * hasAdd.
 */
package com.talladex.base.config.model;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import lombok.Data;

@Data
public class TFQuoteIconData {
    private int id;
    private String name;
    private String uri;
    private String valid_version;
    private String icon;
    private String icon_unselected_light;
    private String icon_unselected_dark;
    private String icon_small;
    private int enable;

    public TFQuoteIconData(String icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    /**
     * The anonymous TypeToken subclass keeps List<TFQuoteIconData> despite erasure, so Gson can
     * read a JSON array.
     */
    public static Type getClassType() {
        return new TypeToken<List<TFQuoteIconData>>() {}.getType();
    }

    public TFQuoteIconData() {}
}
