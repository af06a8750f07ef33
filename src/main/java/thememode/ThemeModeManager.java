package thememode;

import java.util.ArrayList;
import java.util.List;

import skinstate.SkinStateDispatcher;

/**
 * Holds the community pages' theme mode and tells each registered listener when it is set, and the tab layouts
 * through the skin state.
 */
public class ThemeModeManager implements ThemeModeObservable {
    private static final ThemeModeManager INSTANCE = new ThemeModeManager();

    private final List<ThemeModeListener> listeners = new ArrayList<>();

    public static ThemeModeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(ThemeModeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(ThemeModeListener listener) {
        listeners.remove(listener);
    }

    public void setMode(int mode) {
        List<ThemeModeListener> targets;
        synchronized (this) {
            targets = new ArrayList<>(listeners);
        }
        for (ThemeModeListener listener : targets) {
            listener.onNightModeChanged(this, mode);
        }
        SkinStateDispatcher.getInstance().setState(mode);
    }
}
