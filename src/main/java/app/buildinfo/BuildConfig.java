package app.buildinfo;

/**
 * 构建信息
 */
public final class BuildConfig {
    /** 是否是DEBUG版本 */
    public static final boolean DEBUG_ENABLED = false;
    /** 包名 */
    public static final String LIBRARY_PACKAGE = "com.facebook.animated.drawable";
    /** 构建类型 */
    public static final String BUILD_TYPE = "release";
}
