package routing;

import java.util.List;

/**
 * One module's route handlers, registered with RouterRegistry (which calls init) and looked up
 * by kind (the simple name of NativeRouteHandler or H5RouteScope). Modules answer under
 * getHandlers or getServiceList and clean up under clear or release; the first falls back to the
 * second.
 */
public abstract class RouteComponent {
    public abstract void init();

    public List<Object> getHandlers(String name) {
        return getServiceList(name);
    }

    public List<Object> getServiceList(String name) {
        return null;
    }

    public void clear() {
        release();
    }

    public void release() {
    }
}
