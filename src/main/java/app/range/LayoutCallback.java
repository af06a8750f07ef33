package app.range;

/**
 * The result of a background job (an image load, a layout measurement): a value, a code (0 is
 * success, -1 failure) and a message. Layout measurements report it as onLayoutChanged.
 */
public interface LayoutCallback<T> {
    void onResult(T value, int code, String msg);

    default void onLayoutChanged(T value, int code, String msg) {
        onResult(value, code, msg);
    }
}
