package routing;

/**
 * A handler of web (browser jump) URLs; its simple name keys the web handlers of a
 * {@link RouteComponent}.
 */
public interface H5RouteScope extends ContextRouteHandler {
}
