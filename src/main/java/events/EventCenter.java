package events;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The app's own event centre: screens register once (they never unregister, so listeners are held
 * weakly) and every posted event reaches each live listener.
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
