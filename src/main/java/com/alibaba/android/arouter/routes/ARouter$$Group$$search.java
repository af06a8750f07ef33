/*
 * Adds the one route of the search group, which binds a search path to the search main activity
 * class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.talladex.quote.activity.search.TFSearchMainActivity;

import java.util.Map;

public class ARouter$$Group$$search implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key keeps mixed case while the path stored in the meta is all lower case. A lookup
    // by key must therefore match the key's exact case.
    atlas.put("/search/searchMainActivity", RouteMeta.build(RouteType.ACTIVITY, TFSearchMainActivity.class, "/search/searchmainactivity", "search", null, -1, -2147483648));
  }
}
