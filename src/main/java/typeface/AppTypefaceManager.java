package typeface;

import android.content.Context;
import android.graphics.Typeface;

import font.FontLoader;

/**
 * The app's text typeface (TFTextView and the value inputs), loaded when the app starts.
 */
public final class AppTypefaceManager {
    private static final AppTypefaceManager INSTANCE = new AppTypefaceManager();

    private Typeface typeface;

    public static AppTypefaceManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        typeface = FontLoader.getInstance(context).loadTypeface(context, "fonts/DIN-Regular.otf");
    }

    /** Null until init, which leaves views on the default typeface. */
    public Typeface getTypeface() {
        return typeface;
    }
}
