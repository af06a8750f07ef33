package logging;

/**
 * Debug log of the quote screens; goes through {@link Logger}.
 */
public final class DzQuoteLog {
    private DzQuoteLog() {
    }

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }
}
