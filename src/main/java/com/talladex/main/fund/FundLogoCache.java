/*
 * Keeps the user's chosen fund logos as a JSON string in ConfigPrefs, converting with Gson and the
 * type from TFFundLogo.getClassType(). It also prunes that saved list against a static set of logo
 * groups. setLogoGroups must fill the groups before filterLogos can remove anything. Conversion
 * failures are logged and give null rather than throwing.
 */
package com.talladex.main.fund;

import com.google.gson.Gson;
import com.talladex.base.config.helper.ConfigPrefs;
import com.talladex.main.fund.model.TFFundLogo;
import com.talladex.main.fund.model.TFFundLogoGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import logging.Logger;

public class FundLogoCache {
    private static final String TAG = "b";

    /**
     * 获取本地保存的图标
     */
    public static List<TFFundLogo> getLogos() {
        String jsonString = ConfigPrefs.getSaveFundLogos();
        List<TFFundLogo> logos = null;
        try {
            logos = new Gson().fromJson(jsonString, TFFundLogo.getClassType());
        } catch (Exception e) {
            Logger.d(TAG, e.getMessage(), e);
        }
        return logos;
    }

    /**
     * Compares by id only, walking the longer list against the shorter; equal sizes take the new
     * list as the longer one. The result is true once an entry of the longer list matches no id in
     * a non-empty shorter list, and an empty shorter list leaves it false. Example: old ids [1,2]
     * and new ids [1,3] give longList [1,3]; 1 matches, 3 does not, so true.
     */
    public static boolean hasLogoChanged(List<TFFundLogo> oldLogos, ArrayList<TFFundLogo> newLogos) {
        ArrayList<TFFundLogo> longList = new ArrayList<>();
        ArrayList<TFFundLogo> shortList = new ArrayList<>();
        if (oldLogos.size() > newLogos.size()) {
            longList.addAll(oldLogos);
            shortList.addAll(newLogos);
        } else {
            longList.addAll(newLogos);
            shortList.addAll(oldLogos);
        }
        boolean changed = false;
        for (int i = 0; i < longList.size(); i++) {
            // After the first mismatch the remaining outer iterations skip their inner scan, so
            // the flag stays true.
            if (!changed) {
                for (int j = 0; j < shortList.size(); j++) {
                    if (longList.get(i).getId() == shortList.get(j).getId()) {
                        changed = false;
                        break;
                    } else {
                        changed = true;
                    }
                }
            }
        }
        return changed;
    }

    /**
     * Returns null instead of throwing when serialization fails.
     */
    public static String toJson(List<TFFundLogo> logos) {
        String jsonString = null;
        try {
            jsonString = new Gson().toJson(logos, TFFundLogo.getClassType());
        } catch (Exception e) {
            Logger.d(TAG, e.getMessage(), e);
        }
        return jsonString;
    }

    /**
     * Static and shared by all callers; setLogoGroups replaces its contents and filterLogos reads
     * it.
     */
    private static ArrayList<TFFundLogoGroup> logoGroups = new ArrayList<>();

    /**
     * 过滤掉不在任何分组中的图标，有移除时重新保存
     */
    public static ArrayList<TFFundLogo> filterLogos(ArrayList<TFFundLogo> oldLogos) {
        boolean hasRemoved = false;
        if (logoGroups != null && !logoGroups.isEmpty() && oldLogos.size() > 0) {
            Iterator<TFFundLogo> iterator = oldLogos.iterator();
            while (iterator.hasNext()) {
                TFFundLogo item = iterator.next();
                boolean exist = false;
                for (int k = 0; k < logoGroups.size(); k++) {
                    ArrayList<TFFundLogo> logos = logoGroups.get(k).getFundOperJumpIcons();
                    // Checked at the top of the next group, so scanning stops once an earlier
                    // group held the id.
                    if (exist) {
                        break;
                    }
                    if (logos == null || logos.isEmpty()) {
                        continue;
                    }
                    int size = logos.size();
                    for (int i = 0; i < size; i++) {
                        if (item.getId() == logos.get(i).getId()) {
                            exist = true;
                            break;
                        } else {
                            exist = false;
                        }
                    }
                }

                if (!exist) {
                    iterator.remove();
                    hasRemoved = true;
                }
            }
            if (hasRemoved) {
                ConfigPrefs.setSaveFundLogos(toJson(oldLogos));
            }
        }
        return oldLogos;
    }

    /**
     * A null argument is ignored and the previous groups stay; otherwise the elements are copied
     * into the shared list rather than keeping the caller's list.
     */
    public static void setLogoGroups(ArrayList<TFFundLogoGroup> groups) {
        if (null == groups) {
            return;
        }
        logoGroups.clear();
        logoGroups.addAll(groups);
    }
}
