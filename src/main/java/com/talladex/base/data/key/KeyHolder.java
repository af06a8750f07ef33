/*
 * Holds one mutable static string shared process-wide; it starts as null.
 */
package com.talladex.base.data.key;

public class KeyHolder {

    /**
     * 当前正在使用的key
     */
    public static String currentKey;

}
