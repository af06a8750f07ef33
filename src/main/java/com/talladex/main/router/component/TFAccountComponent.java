/*
 * Registers one AccountRouteHandler under the simple name of NativeRouteHandler, so looking up
 * that module name returns a one-element list. init must run before getHandlers or clear, because
 * the map stays null until then.
 */
package com.talladex.main.router.component;

import com.talladex.main.router.impl.AccountRouteHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import routing.NativeRouteHandler;
import routing.RouteComponent;

public class TFAccountComponent extends RouteComponent {

    private Map<String, ArrayList<Object>> handlers;

    @Override
    public List<Object> getHandlers(String moduleName) {
        // Any other module name, or any name after clear, returns null rather than an empty list.
        return handlers.get(moduleName);
    }

    @Override
    public void init() {
        handlers = new HashMap<String, ArrayList<Object>>();
        ArrayList<Object> nativeRouteHandlers = new ArrayList<Object>();
        nativeRouteHandlers.add(new AccountRouteHandler());
        handlers.put(NativeRouteHandler.class.getSimpleName(), nativeRouteHandlers);
    }

    @Override
    public void clear() {
        handlers.clear();
    }
}
