package routing;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;

/**
 * A route handler that opens its page from a context.
 */
public interface ContextRouteHandler extends RouteHandler {
    void handle(Context context, String path, Postcard postcard);
}
