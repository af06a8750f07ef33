/*
 * Compile-time build settings: debug off, a release build type, and a memory-type identifier
 * string.
 */
package app.config;

/**
 *Constants
 **/
public final class Constants {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String ASHMEM_MEMORY_TYPE = "com.facebook.fresco.memorytypes.ashmem";
}
