/*
 * Lombok data record for one logo entry; getClassType gives Gson the generic List type, so a JSON
 * array can be read into TFLogoData items.
 */
package com.talladex.base.config.model;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import lombok.Data;

@Data
public class TFLogoData {
    private int id;
    private String name;
    private String uri;
    private String valid_version;
    private String icon;
    private String icon_unselected_light;
    private String icon_unselected_dark;
    private String icon_small;
    private String needUserLogin = "0";
    private String needTradeLogin = "0";
    private int enable;
    private boolean hasAdd;


    public TFLogoData(String icon, String name, boolean hasAdd) {
        this.icon = icon;
        this.name = name;
        this.hasAdd = hasAdd;
    }

    public static Type getClassType() {
        return new TypeToken<List<TFLogoData>>(){}.getType();
    }

    /**
     * The no-arg constructor keeps the "0" login defaults when Gson creates this class.
     */
    public TFLogoData() {}
}
