/*
 * Holds one QuoteRouteHandler in a list, keyed by the simple class name of NativeRouteHandler.
 * TFQuoteNativeComponet uses the same key, so each component answers that key with its own
 * handler. initServices creates the map and must run first.
 */
package com.talladex.quote.router.component;

import com.talladex.quote.router.impl.QuoteRouteHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import routing.NativeRouteHandler;
import routing.RouteComponent;

public class TFQuoteRouterComponent extends RouteComponent {

    private Map<String, ArrayList<Object>> routeHandlers;

    @Override
    public List<Object> findService(String identifier) {
        return routeHandlers.get(identifier);
    }

    @Override
    public void initServices() {
        routeHandlers = new HashMap<>();
        ArrayList<Object> nativeServices = new ArrayList<>();
        nativeServices.add(new QuoteRouteHandler());
        routeHandlers.put(NativeRouteHandler.class.getSimpleName(), nativeServices);
    }

    @Override
    public void clearServices() {
        routeHandlers.clear();
    }
}
