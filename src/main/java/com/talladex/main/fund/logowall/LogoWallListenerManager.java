/*
 * Keeps a process-wide list of LogoWallListener instances and passes each edit-mode or drag-state
 * change to every one of them, in the order they were added.
 */
package com.talladex.main.fund.logowall;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LogoWallListenerManager {
    /**
     * CopyOnWriteArrayList iterates over a snapshot, so a listener can add or remove listeners
     * during a notify loop without breaking it.
     */
    private List<LogoWallListener> listeners = new CopyOnWriteArrayList();

    public static LogoWallListenerManager instance ;


    public static LogoWallListenerManager getInstance(){
        if (instance == null){
            instance = new LogoWallListenerManager() ;
        }
        return instance ;
    }


    public void addListener(LogoWallListener listener) {
        // Listeners already present by equals are not added again, so each is notified at most
        // once per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener) ;
        }
    }

    public void notifyEditModeChanged(boolean isEditMode) {
        for (LogoWallListener listener : listeners) {
            listener.onEditModeChanged(isEditMode) ;
        }
    }

    public void notifyDragStateChanged(boolean dragging) {
        for (LogoWallListener listener : listeners) {
            listener.onDragStateChanged(dragging) ;
        }
    }

    public void removeListener(LogoWallListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener) ;
        }
    }
}
