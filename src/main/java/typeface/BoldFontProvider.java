package typeface;

import android.content.Context;
import android.graphics.Typeface;

import font.FontLoader;

/**
 * The app's bold text typeface (TFBoldTextView), loaded when the app starts.
 */
public final class BoldFontProvider {
    private static final BoldFontProvider INSTANCE = new BoldFontProvider();

    private Typeface typeface;

    public static BoldFontProvider getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        typeface = FontLoader.getInstance(context).loadTypeface(context, "fonts/DIN-Medium.otf");
    }

    /** Null until init, which leaves views on the default typeface. */
    public Typeface getTypeface() {
        return typeface;
    }
}
