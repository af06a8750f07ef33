/*
 * Holds a list of TFAddress entries with Lombok accessors, returns its Type through a Gson
 * TypeToken for parsing, and can copy itself with clone.
 */
package com.talladex.base.data.model;

import com.google.gson.reflect.TypeToken;
import logging.Logger;
import lombok.Data;

import java.lang.reflect.Type;
import java.util.ArrayList;

@Data

public class TFAddressConfig implements Cloneable{
    private static final String TAG = TFAddressConfig.class.getSimpleName();

    private ArrayList<TFAddress> appAddress;
    public static Type getClassType() {
        return new TypeToken<TFAddressConfig>() {}.getType();
    }



    @Override
    public TFAddressConfig clone()  {
        TFAddressConfig config = null;
        try {
            // Object.clone copies fields by reference, so the copy shares the same appAddress
            // list. On failure, null is returned after logging.
            config  = (TFAddressConfig) super.clone();
        } catch (CloneNotSupportedException e) {
            Logger.error(TAG ,"CloneNotSupportedException:" + e.getMessage());
        }


        return config;
    }
}
