package statusbar;

/**
 * Holds the status bar mode that the main screen sets as the user moves between its pages.
 */
public class StatusBarModeManager implements StatusBarModeSubject {
    private static final StatusBarModeManager INSTANCE = new StatusBarModeManager();

    private int mode;

    public static StatusBarModeManager getInstance() {
        return INSTANCE;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

}
