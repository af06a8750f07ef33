package routing;

import com.alibaba.android.arouter.facade.Postcard;

/**
 * A handler of native jump URLs; RouterInterceptor asks each registered one whether it matches.
 * Handlers answer under matches or canHandle; matches falls back to canHandle.
 */
public interface RouteHandler {
    default boolean matches(String path, Postcard postcard) {
        return canHandle(path, postcard);
    }

    default boolean canHandle(String path, Postcard postcard) {
        return false;
    }
}
