/*
 * Registers one H5RouteHandler under the simple name of H5RouteScope. A lookup with that name
 * returns a one-element list, and init must run before getHandlers or clear, because the map is
 * null until then.
 */
package com.talladex.main.router.component;

import com.talladex.main.router.impl.H5RouteHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import routing.H5RouteScope;
import routing.RouteComponent;

public class TFH5Component extends RouteComponent {

    private Map<String, ArrayList<Object>> handlers;

    @Override
    public List<Object> getHandlers(String moduleName) {
        // An unknown module name, or any name after clear, returns null.
        return handlers.get(moduleName);
    }

    @Override
    public void init() {
        handlers = new HashMap<String, ArrayList<Object>>();
        ArrayList<Object> nativeRouteHandlers = new ArrayList<Object>();
        nativeRouteHandlers.add(new H5RouteHandler());
        handlers.put(H5RouteScope.class.getSimpleName(), nativeRouteHandlers);
    }

    @Override
    public void clear() {
        handlers.clear();
    }
}
