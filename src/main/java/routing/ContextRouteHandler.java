package routing;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;

/**
 * A route handler that opens its page from a context. Handlers name that step handle, route or
 * navigate; each name falls back to the next.
 */
public interface ContextRouteHandler extends RouteHandler {
    default void handle(Context context, String path, Postcard postcard) {
        route(context, path, postcard);
    }

    default void route(Context context, String path, Postcard postcard) {
        navigate(context, path, postcard);
    }

    default void navigate(Context context, String path, Postcard postcard) {
    }
}
