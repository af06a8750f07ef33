// Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib.Utils), which no registry serves: written from the
// app's calls only.
package me.imid.swipebacklayout.lib;

import android.app.Activity;

/** Makes an activity's window see-through, so the activity below shows while this one is swiped away. */
public final class Utils {
    private Utils() {
    }

    public static void convertActivityToTranslucent(Activity activity) {
        activity.setTranslucent(true);
    }

    public static void convertActivityFromTranslucent(Activity activity) {
        activity.setTranslucent(false);
    }
}
