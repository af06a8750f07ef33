package skinstate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import theme.SkinObserver;
import theme.SkinType;

/**
 * Holds the skin state and tells it to the tab layouts and their title views, at once on
 * registration and again on each change.
 */
public class SkinStateDispatcher implements SkinState, SkinType {
    private static final SkinStateDispatcher INSTANCE = new SkinStateDispatcher();

    private final Set<Object> listeners = Collections.newSetFromMap(new WeakHashMap<>());
    private int state;

    public static SkinStateDispatcher getInstance() {
        return INSTANCE;
    }

    public void addListener(SkinStateListener listener) {
        add(listener);
    }

    public void addListener(SkinObserver observer) {
        add(observer);
    }

    public void removeListener(SkinStateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private void add(Object listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
        tell(listener);
    }

    public void setState(int state) {
        this.state = state;
        List<Object> targets;
        synchronized (listeners) {
            targets = new ArrayList<>(listeners);
        }
        for (Object listener : targets) {
            tell(listener);
        }
    }

    private void tell(Object listener) {
        if (listener instanceof SkinStateListener) {
            ((SkinStateListener) listener).onSkinStateChanged(this, state);
        }
        if (listener instanceof SkinObserver) {
            ((SkinObserver) listener).onSkinTypeChanged(this, state);
        }
    }
}
