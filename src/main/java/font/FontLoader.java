package font;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces from the app's assets (fonts/...), each loaded once and then shared.
 */
public final class FontLoader {
    private static volatile FontLoader instance;

    private final Map<String, Typeface> typefaces = new HashMap<>();

    private FontLoader() {
    }

    public static FontLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (FontLoader.class) {
                if (instance == null) {
                    instance = new FontLoader();
                }
            }
        }
        return instance;
    }

    /** The typeface of the asset at path; the same object on every call for one path. */
    public synchronized Typeface loadTypeface(Context context, String path) {
        Typeface typeface = typefaces.get(path);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), path);
            typefaces.put(path, typeface);
        }
        return typeface;
    }

    public Typeface getTypeface(Context context, String path) {
        return loadTypeface(context, path);
    }

    public Typeface load(Context context, String path) {
        return loadTypeface(context, path);
    }

    /** A tab title's typeface while selected. */
    public Typeface getSelectedTypeface() {
        return Typeface.DEFAULT_BOLD;
    }

    /** A tab title's typeface while not selected. */
    public Typeface getNormalTypeface() {
        return Typeface.DEFAULT;
    }
}
