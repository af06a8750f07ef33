package app.range;

import android.view.View;

/**
 * An activity that hands out its root view, whose background colours the status bar on
 * Android 4.4.
 */
public interface IRootView {
    View getRootView();
}
