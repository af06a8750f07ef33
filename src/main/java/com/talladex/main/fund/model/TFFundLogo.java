/*
 * Holds one jump icon's link, image, description and login-flag data. It also supplies the generic
 * list type Gson needs to read a JSON array of icons.
 */
package com.talladex.main.fund.model;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import lombok.Data;

@Data
public class TFFundLogo {
    private int id;
    private String validVersion;
    private String jumpUrl;
    private String describes;
    private String iconUrl;
    private boolean hasAdd;
    private String needTradeLogin = "0";
    private String needUserLogin = "0";

    public static Type getClassType() {
        // The anonymous TypeToken subclass keeps the List<TFFundLogo> argument, which erasure
        // would otherwise drop.
        Type type = new TypeToken<List<TFFundLogo>>() {
        }.getType();
        return type;
    }
}
