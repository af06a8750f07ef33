/*
 * Holds public static size and layout values that widgets share; none is final, so any code can
 * change one at runtime and every later reader sees the new value.
 */
package com.talladex.quote.widget.config;

/**
 * widget尺寸配置
 */
public class WidgetConfig {
    //通用的配置项
    public static boolean enabled = true;
    public static int headerHeight = 110;
    public static int titleSize = 15;
    public static int labelSize = 19;
    public static int subtitleSize = 14;
    public static int contentPadding = 16;

    public static int itemSpacing = 3;

    public static int pendingCount = 0;

    public static int cardPadding = 16;
}
