/*
 * Static front end for an optional instrumentation hook: every call forwards to the installed
 * Instrumenter, or does nothing when none is set. beginSection and beginAsyncSection hand back a
 * token that the matching end method expects. The end calls ignore a null token, so begin and end
 * stay balanced even when tracing is off.
 */
package app.tracing;

import androidx.annotation.Nullable;

import com.facebook.infer.annotation.Nullsafe;
import com.facebook.infer.annotation.PropagatesNullable;

/**
 * 跟踪者
 */
@Nullsafe(Nullsafe.Mode.STRICT)
public final class Tracer {

    //instrumenter  仪表测量
    @Nullable
    private volatile static Instrumenter instrumenter = null;

    @Nullable
    public static Runnable wrap(
            @Nullable @PropagatesNullable Runnable runnable, @Nullable String label) {
        // Each method reads the volatile field once into a local, so a setInstrumenter call from
        // another thread cannot swap it to null between the check and the call.
        Instrumenter current = instrumenter;
        if (current != null && runnable != null) {
            if (null == label) {
                // The Instrumenter receives a non-null tag, so a missing label becomes the empty
                // string.
                label = "";
            }
            return current.wrapRunnable(runnable, label);
        }
        // With no instrumenter or a null runnable, the input is returned unchanged.
        return runnable;
    }

    public static boolean isEnabled() {
        Instrumenter current = instrumenter;
        return current == null ? false : current.isActive();
    }

    public static void endSection(@Nullable Object object, Throwable throwable) {
        Instrumenter current = instrumenter;
        if (current != null && object != null) {
            current.onSectionEnd(object, throwable);
        }
    }

    @Nullable
    public static Object beginSection(@Nullable String tag) {
        Object token = null;
        Instrumenter current = instrumenter;
        if (current != null && tag != null) {
            token = current.onSectionBegin(tag);
        }
        return token;
    }

    @Nullable
    public static Object beginAsyncSection(@Nullable Object asyncCookie, @Nullable String name) {
        Object token = null;
        Instrumenter current = instrumenter;
        // Only the cookie must be non-null here; name may be null and is passed through.
        if (current != null && asyncCookie != null) {
            token = current.onAsyncSectionBegin(asyncCookie, name);
        }

        return token;
    }

    public static void endAsyncSection(@Nullable Object mainCookie) {
        Instrumenter current = instrumenter;
        if (current != null && mainCookie != null) {
            current.onAsyncSectionEnd(mainCookie);
        }
    }

    /**
     * 设置仪表测量
     *
     * @param newValue 新值
     */
    public static void setInstrumenter(@Nullable Instrumenter newValue) {
        instrumenter = newValue;
    }

    public interface Instrumenter {
        @Nullable
        Runnable wrapRunnable(Runnable runnable, String tag);

        boolean isActive();

        void onSectionEnd(Object object, Throwable throwable);

        @Nullable
        Object onSectionBegin(String tag);

        @Nullable
        Object onAsyncSectionBegin(Object asyncCookie, @Nullable String name);

        @Nullable
        void onAsyncSectionEnd(Object mainCookie);
    }

}
