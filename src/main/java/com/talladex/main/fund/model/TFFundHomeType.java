/*
 * Defines five home component kinds, each tied to a string code. It resolves a code back to its
 * kind through a map that is filled once when the enum class initializes.
 */
package com.talladex.main.fund.model;

import java.util.HashMap;
import java.util.Map;

public enum TFFundHomeType {
    COMPONENT_TYPE_BANNER("1"),
    COMPONENT_TYPE_LOGO("2"),
    COMPONENT_TYPE_SINGLE("3"),
    COMPONENT_TYPE_DOUBLE("4"),
    COMPONENT_TYPE_LIST("5");

    private static final Map<String, TFFundHomeType> lookup = new HashMap<>();

    static {
        for (TFFundHomeType s : TFFundHomeType.values()) {
            lookup.put(s.getAbbreviation(), s);
        }
    }

    private final String abbreviation;

    TFFundHomeType(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    /**
     * Returns null for any code outside "1" to "5", including null itself.
     */
    public static TFFundHomeType get(String abbreviation) {
        return lookup.get(abbreviation);
    }
}
