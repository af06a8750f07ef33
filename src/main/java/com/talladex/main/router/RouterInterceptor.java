/*
 * Intercepts ARouter navigations and redirects two special paths to handlers from the registered
 * route components. process hops to the main thread. The browser-jump path is served by
 * H5RouteScope handlers reading key_url, and the native-jump path by NativeRouteHandler-scoped
 * handlers reading url. Other paths continue unchanged. Both special paths end by interrupting the
 * navigation, and the throwable's message tells a completed redirect from a failed one. Handlers
 * are read from RouterRegistry, so RouterInitializer must have registered them first.
 */
package com.talladex.main.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

import java.util.List;
import java.util.Map;

import routing.ContextRouteHandler;
import routing.H5RouteScope;
import routing.NativeRouteHandler;
import routing.RouteComponent;
import routing.RouteHandler;

@Interceptor(priority = 1)
public class RouterInterceptor implements IInterceptor {

    /**
     * Set by init, and used only when the postcard carries no context of its own.
     */
    private Context context;

    /**
     * Bound to the main looper so handlers, which start screens, run on the UI thread whichever
     * thread ARouter calls process from.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void process(final Postcard postcard, final InterceptorCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Handlers start their screens from the context that navigated, which ARouter keeps on
                // the postcard (an activity); the application context of init is the fallback.
                Context from = postcard.getContext() != null ? postcard.getContext() : context;
                if ("/talladex/browserjump".equals(postcard.getPath())) {
                    // getExtras is dereferenced without a null check, so a postcard for this path
                    // must carry extras.
                    String url = postcard.getExtras().getString("key_url");
                    boolean success;
                    Bundle parameterBundle = postcard.getExtras().getBundle("externbundle");

                    // 以上两行代码将url串取出，并与外部参数externbundle取出，并将url重新放入externbundle中，在analayWebViewUrl中使用。
                    if (parameterBundle != null) {
                        // 将url串放入externbundle中，并刷新传回到外部类
                        parameterBundle.putString("key_url", url);
                        // Puts the extern bundle, now also holding the url, into the postcard so
                        // the H5 handler reads both from it.
                        postcard.with(parameterBundle);
                    }
                    success = analayWebViewUrl(from, url, postcard);

                    if (success) {
                        // The original route never continues on this path; only the message
                        // differs between success and failure.
                        callback.onInterrupt(new Throwable("RouterInterceptor finish redirect"));
                    } else {
                        callback.onInterrupt(new Throwable("RouterInterceptor error"));
                    }
                } else if ("/talladex/nativejump".equals(postcard.getPath())) {
                    String url = postcard.getExtras().getString("url");
                    Bundle parameterBundle = postcard.getExtras().getBundle("externbundle");
                    if (parameterBundle != null) {
                        parameterBundle.putString("url", url);
                        // Same step as the browser path, but under the key "url", which native
                        // handlers read.
                        postcard.with(parameterBundle);
                    }
                    boolean success = analayNativeUrl(from, url, postcard);
                    if (success) {
                        callback.onInterrupt(new Throwable("RouterInterceptor finish redirect"));
                    } else {
                        callback.onInterrupt(new Throwable("RouterInterceptor error"));
                    }
                } else {
                    callback.onContinue(postcard);
                }
            }
        });
    }

    private boolean analayNativeUrl(Context context, String url, Postcard postcard) {
        Uri uri = Uri.parse(url);
        if (uri != null) {
            for (Map.Entry<String, RouteComponent> entry : RouterRegistry.getInstance().getComponents().entrySet()) {
                // Handler lists are looked up under a scope name equal to the handler type's
                // simple class name.
                List<Object> nativeHandle = entry.getValue().getHandlers(NativeRouteHandler.class.getSimpleName());
                if (nativeHandle != null) {
                    for (RouteHandler handler : (List<RouteHandler>) (List) nativeHandle) {
                        if (handler != null) {
                            try {
                                // The first matching handler decides the result. A
                                // NativeRouteHandler or ContextRouteHandler handles the url and
                                // returns true, while a match of any other type returns false. A
                                // handler that throws is logged and the search moves on to the
                                // next one.
                                if (handler.matches(url, postcard)) {
                                    if (handler instanceof NativeRouteHandler) {
                                        ((NativeRouteHandler) handler).handle(url, postcard);
                                        return true;
                                    } else if (handler instanceof ContextRouteHandler) {
                                        ((ContextRouteHandler) handler).handle(context, url, postcard);
                                        return true;
                                    } else {
                                        return false;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

            }
        }
        return false;
    }

    private boolean analayWebViewUrl(Context context, final String url, final Postcard postcard) {
        Uri uri = Uri.parse(url);
        if (uri != null) {
            for (Map.Entry<String, RouteComponent> entry : RouterRegistry.getInstance().getComponents().entrySet()) {
                // Each component's list is keyed by the H5RouteScope simple name.
                List<Object> h5Handle = entry.getValue().getHandlers(H5RouteScope.class.getSimpleName());
                if (h5Handle != null) {
                    for (H5RouteScope h5RouteScope : (List<H5RouteScope>) (List) h5Handle) {
                        if (h5RouteScope == null) {
                            return false;
                        }
                        try {
                            // The first scope that does not throw decides: a match handles the url
                            // and returns true, while no match returns false at once without
                            // trying later scopes or components. A null entry also ends the search
                            // with false, and a throwing scope is logged before the next one is
                            // tried.
                            if (h5RouteScope.matches(url, postcard)) {
                                h5RouteScope.handle(context, url, postcard);
                                return true;
                            } else {
                                return false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }
        return false;
    }

    // Only parses the target url of the postcard; always returns false.
    private boolean checkUpdate(Context context, Postcard postcard) {
        String url = null;
        if ("/browserjump/".equals(postcard.getPath())) {
            url = postcard.getExtras().getString("url");
        } else if ("/nativejump/".equals(postcard.getPath())) {
            url = postcard.getExtras().getString("url");
        } else {
            if (postcard.getUri() == null) {
                url = postcard.getPath();
            } else {
                url = postcard.getUri().toString();
            }
        }
        Uri.parse(url);
        return false;
    }
}
