package routing;

/**
 * The trade components' first name for the key of their route handlers; they now register under
 * NativeRouteHandler's simple name, which RouterInterceptor asks for.
 */
public interface RouteService {
}
