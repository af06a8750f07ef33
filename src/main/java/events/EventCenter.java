package events;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The app's own event centre: screens register when created and unregister when destroyed
 * (listeners are held weakly) and every posted event reaches each registered listener.
 */
public class EventCenter {
    private static final EventCenter INSTANCE = new EventCenter();

    private final Set<EventListener> listeners = Collections.newSetFromMap(new WeakHashMap<>());

    public static EventCenter getInstance() {
        return INSTANCE;
    }

    public synchronized void register(EventListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(EventListener listener) {
        listeners.remove(listener);
    }

    public void post(Event event, int type) {
        List<EventListener> targets;
        synchronized (this) {
            targets = new ArrayList<>(listeners);
        }
        for (EventListener listener : targets) {
            listener.onEvent(event, type);
        }
    }
}
