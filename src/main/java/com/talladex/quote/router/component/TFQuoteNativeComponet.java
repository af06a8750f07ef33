/*
 * Holds one NativeQuoteRouter in a list, keyed by the simple class name of NativeRouteHandler, so
 * a lookup with that key returns it. initServices creates the map, so it must run before
 * findService or clearServices.
 */
package com.talladex.quote.router.component;

import com.talladex.quote.router.impl.NativeQuoteRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import routing.NativeRouteHandler;
import routing.RouteComponent;

public class TFQuoteNativeComponet extends RouteComponent {

    private Map<String, ArrayList<Object>> routeHandlers;

    @Override
    public List<Object> findService(String identifier) {
        // An identifier that is not a key gives null, not an empty list.
        return routeHandlers.get(identifier);
    }

    @Override
    public void initServices() {
        routeHandlers = new HashMap<>();
        ArrayList<Object> nativeServices = new ArrayList<>();
        nativeServices.add(new NativeQuoteRouter());
        routeHandlers.put(NativeRouteHandler.class.getSimpleName(), nativeServices);
    }

    @Override
    public void clearServices() {
        routeHandlers.clear();
    }
}
