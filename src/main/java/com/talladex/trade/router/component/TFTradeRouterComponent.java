package com.talladex.trade.router.component;

import com.talladex.trade.router.impl.TradeRouteHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import routing.RouteComponent;

/**
 * Registers one trade route handler under NativeRouteHandler's simple name, the kind that RouterInterceptor asks for.
 */
public class TFTradeRouterComponent extends RouteComponent {

    private Map<String, ArrayList<Object>> services;

    @Override
    public List<Object> getServiceList(String name) {
        // Needs init() first, since services is null until then; after release() every name
        // returns null.
        return services.get(name);
    }

    @Override
    public void init() {
        services = new HashMap<>();
        ArrayList<Object> list = new ArrayList<>();
        list.add(new TradeRouteHandler());
        // The only key is NativeRouteHandler's simple name, so any other name gets null.
        services.put(routing.NativeRouteHandler.class.getSimpleName(), list);
    }

    @Override
    public void release() {
        services.clear();
    }
}
