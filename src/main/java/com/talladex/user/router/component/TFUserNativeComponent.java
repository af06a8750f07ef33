/*
 * Registers the user module's route handler with the routing framework. initServices maps
 * NativeRouteHandler's simple class name to a list holding one UserRouteHandler, and getServices
 * looks that list up by name.
 */
package com.talladex.user.router.component;

import com.talladex.user.router.impl.UserRouteHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import routing.NativeRouteHandler;
import routing.RouteComponent;

public class TFUserNativeComponent extends RouteComponent {

    private Map<String, ArrayList<Object>> serviceMap;

    /**
     * Returns null for any other node class name.
     */
    @Override
    public List<Object> getServices(String nodeClass) {
        return serviceMap.get(nodeClass);
    }

    @Override
    public void initServices() {
        serviceMap = new HashMap<>();
        ArrayList<Object> userServices = new ArrayList<>();
        userServices.add(new UserRouteHandler());
        serviceMap.put(NativeRouteHandler.class.getSimpleName(), userServices);
    }

    @Override
    public void clearServices() {
        serviceMap.clear();
    }
}
