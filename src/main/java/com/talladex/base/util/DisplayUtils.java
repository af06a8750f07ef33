/*
 * Converts dp and sp sizes to pixels and reads screen facts: size, status bar height, physical
 * diagonal and aspect ratio. Most methods use the resources and window manager taken from the
 * application when the class loads. isTallScreen uses the context it is given and caches its first
 * answer.
 */
package com.talladex.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtils {
	
	/**
	 * Set on the first isTallScreen call, and later calls return the cached tallScreen whatever
	 * context they pass.
	 */
	private static volatile boolean initialized;
	private static volatile boolean tallScreen;
	private static volatile Point[] sizeCache = new Point[2];
	/**
	 * These are read from the application when the class first loads, so the application must be
	 * available by then.
	 */
	static Resources resources = CommonUtils.getApplication().getResources();
	static WindowManager windowManager = (WindowManager) CommonUtils.getApplication().getSystemService(Context.WINDOW_SERVICE);

	public static int dpToPx(float dp){
		// Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 gives
		// 27.5, plus 0.5 is 28.
		return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
	}

	/** The name nine callers use for dpToPx. */
	public static int dp2px(float dp) {
		return dpToPx(dp);
	}
	
	public static int getScreenHeight() {
		if ( windowManager == null ) return 0;
		return windowManager.getDefaultDisplay().getHeight();
	}

	public static double getScreenDiagonal(Activity activity) {

		double screenDiagonal = 0;

		if (activity == null) {
			return screenDiagonal;
		}

		Display display = activity.getWindowManager().getDefaultDisplay(); // Get
																			// Display

		DisplayMetrics displayMetrics = new DisplayMetrics(); // Get Display
																// Metrics
		display.getMetrics(displayMetrics);
		int screenWidth = displayMetrics.widthPixels;
		int screenHeight = displayMetrics.heightPixels;

		// Reflection swaps in the full display size, navigation bar included. If it fails, the
		// exception is ignored and the metrics sizes stay.
		try {
			// Include navigation bar
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
					&& Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {

				screenWidth = (Integer) Display.class.getMethod("getRawWidth")
						.invoke(display);
				screenHeight = (Integer) Display.class.getMethod(
						"getRawHeight").invoke(display);
			}
			// Include navigation bar
			if (Build.VERSION.SDK_INT >= 17) {
				Point realSize = new Point();
				Display.class.getMethod("getRealSize", Point.class).invoke(
						display, realSize);
				screenWidth = realSize.x;
				screenHeight = realSize.y;
			}
		}

		catch (Exception ignored) {
		}

		// Pixels over dots per inch give inches: 1080x1920 at 480 dpi gives 2.25 and 4, so the
		// diagonal is about 4.59.
		double widthInchesSquared = Math.pow(screenWidth / displayMetrics.xdpi, 2.0);
		double heightInchesSquared = Math.pow(screenHeight / displayMetrics.ydpi, 2.0);
		screenDiagonal = Math.sqrt(widthInchesSquared + heightInchesSquared);

		return screenDiagonal;
	}

	public static int getScreenWidth() {
		if ( windowManager == null ) return 0;
		return windowManager.getDefaultDisplay().getWidth();
	}
	
	public static int getStatusBarHeight() { 
		int result = 0;
	    int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
	    // When the platform has no status_bar_height dimension the result is -1, not 0.
	    if ( resourceId > 0 ) result = resources.getDimensionPixelSize(resourceId);
	    else result = -1;
	    return result;
	}
	
	public static boolean isTallScreen(Context context) {
        if (initialized) return tallScreen;
        initialized = true;
        tallScreen = false;
        // Below API 21 the answer stays false and is cached like any other.
        if ( Build.VERSION.SDK_INT < 21) return tallScreen;
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        if ( windowManager != null ) {
            Display d = windowManager.getDefaultDisplay();
            Point realSize = new Point();
            d.getRealSize(realSize);
            float min = 0f;
            float max = 0f;
            if ( realSize.x < realSize.y ) {
            	min = realSize.x;
            	max = realSize.y;
            } else {
            	min = realSize.y;
            	max = realSize.x;
            }
            // The long side is divided by the short side, so orientation does not matter:
            // 1080x2160 gives 2.0 and is tall, while 1080x1920 gives about 1.78 and is not.
            if ( max / min >= 1.97f ) tallScreen = true;
        }
        return tallScreen;
    }
	
	public static int spToPx(float sp){
		// The cast truncates rather than rounds.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.getDisplayMetrics());
	}
}
