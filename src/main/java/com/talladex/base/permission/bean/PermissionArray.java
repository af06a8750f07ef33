/*
 * Holds a fixed array of permission items, built either from existing items or from names
 * converted through PermissionItem.of, and can give their names back.
 */
package com.talladex.base.permission.bean;

public class PermissionArray {
    private PermissionItem[] items;

    private PermissionArray() {

    }

    public static PermissionArray of(PermissionItem... items) {
        return new PermissionArray(items);
    }

    public static PermissionArray ofNames(String... names) {
        return new PermissionArray(names);
    }

    public PermissionItem[] getItems() {
        return items;
    }

    /**
     * Builds a new array of the same length from each item's name field, in order; an empty holder
     * gives an empty array.
     */
    public String[] getNames() {
        String[] names = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            names[i] = items[i].name;
        }
        return names;
    }

    private PermissionArray(String[] names) {
        this.items = new PermissionItem[names.length];
        for (int i = 0; i < names.length; i++) {
            this.items[i] = PermissionItem.of(names[i]);
        }
    }

    private PermissionArray(PermissionItem[] items) {
        this.items = items;
    }
}
