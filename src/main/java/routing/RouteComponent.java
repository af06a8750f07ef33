package routing;

import java.util.List;

/**
 * One module's route handlers, registered with RouterRegistry (which calls init) and looked up
 * by kind (the simple name of NativeRouteHandler or H5RouteScope). Modules set up, answer and
 * clean up under several names (init/initServices, getHandlers/getServiceList/findService/
 * getServices, clear/release/clearServices); each name falls back to the next.
 */
public abstract class RouteComponent {
    public void init() {
        initServices();
    }

    public void initServices() {
    }

    public List<Object> getHandlers(String name) {
        return getServiceList(name);
    }

    public List<Object> getServiceList(String name) {
        return findService(name);
    }

    public List<Object> findService(String name) {
        return getServices(name);
    }

    public List<Object> getServices(String name) {
        return null;
    }

    public void clear() {
        release();
    }

    public void release() {
        clearServices();
    }

    public void clearServices() {
    }
}
