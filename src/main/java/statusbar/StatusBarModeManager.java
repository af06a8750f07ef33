package statusbar;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the status bar mode that the main screen sets as the user moves between its pages, and
 * tells each registered screen when it is set.
 */
public class StatusBarModeManager implements StatusBarModeSubject {
    private static final StatusBarModeManager INSTANCE = new StatusBarModeManager();

    private final List<StatusBarModeListener> listeners = new ArrayList<>();

    public static StatusBarModeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(StatusBarModeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(StatusBarModeListener listener) {
        listeners.remove(listener);
    }

    public void setMode(int mode) {
        List<StatusBarModeListener> targets;
        synchronized (this) {
            targets = new ArrayList<>(listeners);
        }
        for (StatusBarModeListener listener : targets) {
            listener.onStatusBarModeChanged(this, mode);
        }
    }
}
