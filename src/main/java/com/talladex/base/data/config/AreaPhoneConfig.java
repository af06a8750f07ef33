/*
 * Loads the list of area phone codes from the area_phone.json asset, parses it with Gson and sorts
 * it by sort letter. init supplies the context that readAsset needs and then triggers the load,
 * which runs only while the list is still null. getPhones returns null before init or after a
 * failed load, and a later init tries again.
 */
package com.talladex.base.data.config;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talladex.base.data.model.TFAreaPhone;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import logging.Logger;

public class AreaPhoneConfig {

    private static class AreaPhoneConfigHolder {
        private static final AreaPhoneConfig INSTANCE = new AreaPhoneConfig();
    }

    public static AreaPhoneConfig getInstance() {
        return AreaPhoneConfigHolder.INSTANCE;
    }

    /**
     * Set by init and used by readAsset to reach the assets.
     */
    private Context context;

    private ArrayList<TFAreaPhone> phones;

    private AreaPhoneConfig() {
    }

    private void loadPhones() {
        if (phones == null) {
            try {
                String json = readAsset("area_phone.json");
                Type listType = new TypeToken<ArrayList<TFAreaPhone>>() {
                }.getType();
                Gson gson = new Gson();
                phones = gson.fromJson(json, listType);
                // Sorting is skipped for a null or empty list.
                if (phones != null && phones.size() > 0) {
                    Collections.sort(phones, new SortComparator());
                }
                // Logs the entry count, or "null" when parsing produced no list.
                Logger.log("TFAreaPhoneConfig", phones == null ? null + "" : phones.size() + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Joins the lines with no separator between them. On a read error the text read so far is
     * returned, possibly empty, and Gson then parses it to null.
     */
    private String readAsset(String name) {
        AssetManager assetManager = context.getAssets();
        StringBuilder sb = new StringBuilder();
        InputStream inputStream = null;
        BufferedReader reader = null;
        try {
            inputStream = assetManager.open(name);
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (reader != null)
                    reader.close();
            } catch (Exception e) {
            }
        }
        return sb.toString();
    }

    public ArrayList<TFAreaPhone> getPhones() {
        return phones;
    }

    public void init(Context context) {
        this.context = context;
        loadPhones();
    }

    /**
     * Puts "@" first and "#" last, and other letters in natural string order. For "B", "#", "A",
     * "@" the result is "@", "A", "B", "#". Equal letters compare as 0, and Collections.sort is
     * stable, so those entries keep their file order.
     */
    class SortComparator implements Comparator<TFAreaPhone> {

        @Override
        public int compare(TFAreaPhone o1, TFAreaPhone o2) {
            if (o1.getSortLetters().equals(o2.getSortLetters())) {
                return 0;
            }
            if (o1.getSortLetters().equals("@")
                    || o2.getSortLetters().equals("#")) {
                return -1;
            } else if (o1.getSortLetters().equals("#")
                    || o2.getSortLetters().equals("@")) {
                return 1;
            } else {
                return o1.getSortLetters().compareTo(o2.getSortLetters());
            }
        }

    }

}
