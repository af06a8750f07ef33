/*
 * Fixed build settings: the package name, also kept under a deprecated alias with the same value,
 * and a debug flag set to true alongside the build type "debug".
 */
package com.velrodor.sdk.market;

/**
 * SDK配置信息
 */
public final class SdkConfig {
    /**
     * 包名
     */
    public static final String PACKAGE_NAME = "com.velrodor.sdk.market";

    /**
     * 包名
     *
     * @deprecated Change to {@link #PACKAGE_NAME}
     */
    @Deprecated
    public static final String PACKAGE_NAME_LEGACY = "com.velrodor.sdk.market";

    /**
     * 是否是调试版本
     */
    public static final boolean DEBUG = true;

    public static final String BUILD_TYPE = "debug";

    public static final String PLACEHOLDER = "";

    /**
     * Minus one, which lies outside any zero-based index.
     */
    public static final int NO_VALUE = -1;

    public static final String BLANK = "";
}
