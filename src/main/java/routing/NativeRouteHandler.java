package routing;

import com.alibaba.android.arouter.facade.Postcard;

/**
 * A route handler that needs no context. Its simple name also keys the native handlers of a
 * {@link RouteComponent}.
 */
public interface NativeRouteHandler extends RouteHandler {
    void handle(String path, Postcard postcard);
}
