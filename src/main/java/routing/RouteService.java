package routing;

/**
 * The key under which the trade components register their route handlers.
 */
public interface RouteService {
}
