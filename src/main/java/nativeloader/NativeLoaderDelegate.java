/*
 * Pluggable backend for NativeLoader: reports a version, locates a library, and loads a library
 * with flags.
 */
package nativeloader;

import java.io.IOException;

public interface NativeLoaderDelegate {
    public static final int CURRENT_VERSION = 1;

    public int getVersion();

    public String findLibrary(String libName) throws IOException;

    public boolean loadLibrary(String libName, int loadFlags);
}
