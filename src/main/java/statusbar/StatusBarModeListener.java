package statusbar;

/**
 * A screen that restyles its status bar when the status bar mode changes (2 is the night style).
 */
public interface StatusBarModeListener {
    void onStatusBarModeChanged(StatusBarModeSubject subject, int statusBarMode);
}
