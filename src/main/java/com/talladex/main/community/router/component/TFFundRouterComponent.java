package com.talladex.main.community.router.component;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.talladex.base.arouter.TFRouterProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import routing.ContextRouteHandler;
import routing.NativeRouteHandler;
import routing.RouteComponent;

/**
 * The fund module's route component, registered by RouterInitializer: one native route handler, under the
 * NativeRouteHandler simple name, that opens the main screen on its fund tab for "fund/home".
 */
public class TFFundRouterComponent extends RouteComponent {

    private Map<String, ArrayList<Object>> routeHandlers;

    @Override
    public List<Object> findService(String identifier) {
        return routeHandlers.get(identifier);
    }

    @Override
    public void initServices() {
        routeHandlers = new HashMap<>();
        ArrayList<Object> nativeServices = new ArrayList<>();
        nativeServices.add(new FundRouteHandler());
        routeHandlers.put(NativeRouteHandler.class.getSimpleName(), nativeServices);
    }

    @Override
    public void clearServices() {
        routeHandlers.clear();
    }

    private static class FundRouteHandler implements ContextRouteHandler {

        @Override
        public void route(Context context, String identifier, Postcard postcard) {
            // main page fund
            Bundle bundle = new Bundle();
            bundle.putString("main_page_index", "1-3");
            bundle.putInt("main_page_subindex", -1);
            TFRouterProxy.route("/app/main").with(bundle).navigation(context);
        }

        @Override
        public boolean canHandle(String identifier, Postcard postcard) {
            return identifier.contains("fund/home");
        }
    }
}
