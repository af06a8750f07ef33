/*
 * Holds one process-wide NativeLoaderDelegate and forwards version queries, library lookups and
 * library loads to it. init installs the delegate once. Every forwarding method first reads the
 * delegate under the class lock and throws IllegalStateException if none is set, so init or
 * initIfAbsent has to run before any other call.
 */
package nativeloader;

import java.io.IOException;

/**
 * Static entry point for loading native libraries through a delegate.
 */
public class NativeLoader {
    /**
     * Guarded by the NativeLoader.class monitor and written only by init.
     */
    private static NativeLoaderDelegate delegate;

    private NativeLoader() {
    }

    public static int getVersion() {
        NativeLoaderDelegate currentDelegate;
        synchronized (NativeLoader.class) {
            currentDelegate = delegate;
            if (currentDelegate == null) {
                throw new IllegalStateException(
                        "NativeLoader has not been initialized.  To use standard native library loading, call NativeLoader.init(new SystemDelegate()).");
            }
        }
        // The delegate call runs after the lock is released, so a slow delegate does not block
        // other callers waiting on the class lock.
        return currentDelegate.getVersion();
    }

    public static String findLibrary(String libName) throws IOException {
        NativeLoaderDelegate currentDelegate;
        synchronized (NativeLoader.class) {
            currentDelegate = delegate;
            if (currentDelegate == null) {
                throw new IllegalStateException(
                        "NativeLoader has not been initialized.  To use standard native library loading, call NativeLoader.init(new SystemDelegate()).");
            }
        }
        return currentDelegate.findLibrary(libName);
    }

    /**
     * Passing null leaves the loader uninitialized, so a later init still succeeds.
     */
    public static synchronized void init(NativeLoaderDelegate newDelegate) {
        if (delegate != null) {
            throw new IllegalStateException("Cannot re-initialize NativeLoader.");
        }
        delegate = newDelegate;
    }

    /**
     * The check and the install happen under one class lock; the nested synchronized init
     * re-enters the same monitor.
     */
    public static synchronized void initIfAbsent(NativeLoaderDelegate newDelegate) {
        if (!isInitialized()) {
            init(newDelegate);
        }
    }

    public static synchronized boolean isInitialized() {
        return delegate != null;
    }

    public static boolean loadLibrary(String libName) {
        // Flag value 0 is passed unchanged to the delegate.
        return loadLibraryWithFlags(libName, 0);
    }

    public static boolean loadLibraryWithFlags(String libName, int loadFlags) {
        NativeLoaderDelegate currentDelegate;
        synchronized (NativeLoader.class) {
            currentDelegate = delegate;
            if (currentDelegate == null) {
                throw new IllegalStateException(
                        "NativeLoader has not been initialized.  To use standard native library loading, call NativeLoader.init(new SystemDelegate()).");
            }
        }
        return currentDelegate.loadLibrary(libName, loadFlags);
    }
}
