/*
 * Maps two group names, quote and search, to their group classes in the caller's map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$TFIQuote implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // The quote class adds three routes and the search class adds one, each under the group named
    // here.
    routes.put("quote", ARouter$$Group$$quote.class);
    routes.put("search", ARouter$$Group$$search.class);
  }
}
