/*
 * Registers one WebRouteHandler under the simple name of NativeRouteHandler, so that module name
 * yields a one-element list. init must run before getHandlers or clear, because the map is null
 * until then.
 */
package com.talladex.main.router.component;

import com.talladex.main.router.impl.WebRouteHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import routing.NativeRouteHandler;
import routing.RouteComponent;

public class TFMainComponent extends RouteComponent {

    private Map<String, ArrayList<Object>> handlers;

    @Override
    public List<Object> getHandlers(String moduleName) {
        // Other names, and every name after clear, return null until init runs again.
        return handlers.get(moduleName);
    }

    @Override
    public void init() {
        handlers = new HashMap<String, ArrayList<Object>>();
        ArrayList<Object> nativeRouteHandlers = new ArrayList<Object>();
        nativeRouteHandlers.add(new WebRouteHandler());
        handlers.put(NativeRouteHandler.class.getSimpleName(), nativeRouteHandlers);
    }

    @Override
    public void clear() {
        handlers.clear();
    }
}
