/*
 * A lazily created single instance holds a list of TFOptionalStock and two String-to-Double maps.
 * Each setter clears the held container and copies in the given contents, and null just clears it.
 * Getters return the held containers themselves, so changes made through a getter's result show up
 * in the cache.
 */
package com.talladex.base.util;

import com.talladex.base.data.TFOptionalStock;

import java.util.ArrayList;
import java.util.HashMap;

public class OptionalStockCache {
    public static OptionalStockCache getInstance(){
        if (INSTANCE == null)
            INSTANCE = new OptionalStockCache();
        return INSTANCE;
    }

    private static OptionalStockCache INSTANCE = null;

    public HashMap<String, Double> getChangeMap() {
        return changeMap;
    }

    public ArrayList<TFOptionalStock> getOptionalStocks() {
        return optionalStocks;
    }

    public HashMap<String, Double> getPriceMap() {
        return priceMap;
    }

    public void setChangeMap(HashMap<String, Double> changeMap) {
        this.changeMap.clear();
        if (changeMap != null)
            this.changeMap.putAll(changeMap);
    }

    public void setOptionalStocks(ArrayList<TFOptionalStock> optionalStocks) {
        this.optionalStocks.clear();
        if (optionalStocks != null)
            this.optionalStocks.addAll(optionalStocks);
    }

    public void setPriceMap(HashMap<String, Double> priceMap) {
        this.priceMap.clear();
        if (priceMap != null)
            this.priceMap.putAll(priceMap);
    }

    private OptionalStockCache() {}

    private ArrayList<TFOptionalStock> optionalStocks = new ArrayList<>();

    private HashMap<String, Double> priceMap = new HashMap<>();
    private HashMap<String, Double> changeMap = new HashMap<>();
}
