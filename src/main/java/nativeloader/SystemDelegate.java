package nativeloader;

/**
 * The default initialization value for NativeLoader. This loads the
 * library using the system's default mechanism.
 */
public class SystemDelegate implements NativeLoaderDelegate {
    @Override
    public boolean loadLibrary(String libName, int loadFlags) {
        // Ignores loadFlags. Failure surfaces as an unchecked error, so this never returns false.
        System.loadLibrary(libName);
        return true;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public String findLibrary(String libName) {
        // The findLibrary() operation is not supported in SystemDelegate.
        return null;
    }
}
