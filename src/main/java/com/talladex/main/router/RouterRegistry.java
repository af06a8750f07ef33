/*
 * A process-wide registry of route components keyed by simple class name, created lazily through a
 * holder class. register initialises each component before storing it, and a later component with
 * the same name replaces the earlier one. getComponents returns the live map itself rather than a
 * copy.
 */
package com.talladex.main.router;

import java.util.HashMap;
import java.util.Map;

import routing.RouteComponent;

public class RouterRegistry {

    private static class InstanceHolder {
        private static final RouterRegistry INSTANCE = new RouterRegistry();
    }

    public final static RouterRegistry getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private Map<String, RouteComponent> componentsByName = new HashMap<String, RouteComponent>();
    private Map<String, Object> attributes = new HashMap<String, Object>();

    private RouterRegistry() {}

    public synchronized void register(RouteComponent component) {
        if (component != null) {
            component.init();
            componentsByName.put(component.getClass().getSimpleName(), component);
        }
    }

    public final synchronized Map<String, RouteComponent> getComponents() {
        return componentsByName;
    }
}
