/*
 * A lazily created shared registry that broadcasts auto-scroll and visibility changes to each
 * LogoWallListener added to it.
 */
package com.talladex.main.find.components.logowall;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LogoWallNotifier {
    public static LogoWallNotifier instance;
    /**
     * Copy-on-write lets a listener add or remove listeners during a notify loop; that loop keeps
     * iterating its own snapshot.
     */
    private List<LogoWallListener> listeners = new CopyOnWriteArrayList<>();

    public static LogoWallNotifier getInstance() {
        if (instance == null) {
            instance = new LogoWallNotifier();
        }
        return instance;
    }

    public void addListener(LogoWallListener listener) {
        // The contains check keeps each listener at most once, by equals.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void notifyAutoScroll(boolean autoScroll) {
        for (LogoWallListener listener : listeners) {
            listener.onAutoScrollChanged(autoScroll);
        }
    }

    public void notifyVisibility(boolean visible) {
        for (LogoWallListener listener : listeners) {
            listener.onVisibilityChanged(visible);
        }
    }

    public void removeListener(LogoWallListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }
}
