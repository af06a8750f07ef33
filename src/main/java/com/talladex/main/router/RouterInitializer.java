/*
 * Starts ARouter for the application and then fills RouterRegistry with fourteen route components.
 * Each register call runs the component's init and stores it by simple class name.
 * RouterInterceptor looks up redirect handlers from that registry. Calling init again registers
 * fresh instances, which replace the earlier ones under the same names.
 */
package com.talladex.main.router;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talladex.main.community.router.component.TFCommunityRouterComponent;
import com.talladex.main.community.router.component.TFFindRouterComponent;
import com.talladex.main.community.router.component.TFFundRouterComponent;
import com.talladex.main.router.component.TFAccountComponent;
import com.talladex.main.router.component.TFH5Component;
import com.talladex.main.router.component.TFMainComponent;
import com.talladex.main.router.component.TFMineComponent;
import com.talladex.main.router.component.TFStockDetailComponent;
import com.talladex.main.router.component.TFStockSearchComponent;
import com.talladex.quote.router.component.TFQuoteNativeComponet;
import com.talladex.quote.router.component.TFQuoteRouterComponent;
import com.talladex.trade.router.component.TFTradeNativeComponent;
import com.talladex.trade.router.component.TFTradeRouterComponent;
import com.talladex.user.router.component.TFUserNativeComponent;

public class RouterInitializer {

    public static void init(Application application) {
        // Registration runs only after ARouter.init returns, and both steps happen on the calling
        // thread.
        ARouter.init(application);
        registerComponents();
    }

    /**
     * This order sets the order in which the components' init methods run. The registry is a
     * HashMap, so the interceptor does not iterate components in this order. Two components
     * sharing a simple class name would leave only the later one.
     */
    private static void registerComponents() {

        RouterRegistry.getInstance().register(new TFH5Component());

        RouterRegistry.getInstance().register(new TFAccountComponent());
        RouterRegistry.getInstance().register(new TFMainComponent());

        RouterRegistry.getInstance().register(new TFStockDetailComponent());
        RouterRegistry.getInstance().register(new TFStockSearchComponent());
        RouterRegistry.getInstance().register(new TFMineComponent());
        RouterRegistry.getInstance().register(new TFQuoteRouterComponent());

        RouterRegistry.getInstance().register(new TFCommunityRouterComponent());
        RouterRegistry.getInstance().register(new TFFundRouterComponent());

        RouterRegistry.getInstance().register(new TFFindRouterComponent());

        RouterRegistry.getInstance().register(new TFQuoteNativeComponet());

        RouterRegistry.getInstance().register(new TFTradeNativeComponent());

        RouterRegistry.getInstance().register(new TFTradeRouterComponent());

        RouterRegistry.getInstance().register(new TFUserNativeComponent());


    }
}
