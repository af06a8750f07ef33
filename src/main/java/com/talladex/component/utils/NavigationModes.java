/*
 * Holds two int constants naming play-order modes: default and alternate.
 */
package com.talladex.component.utils;

public class NavigationModes {
    /**
     * 默认的播放顺序。
     */
    public final static int MODE_DEFAULT = 1;
    /**
     * 交插播放顺序。
     */
    public final static int MODE_ALTERNATE = 2;
}
