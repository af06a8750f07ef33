package callback;

/**
 * The answer of a quote gateway check: its result code (0 is success) and message.
 */
public interface ResultCallback {
    void onResult(int code, String message);
}
