/*
 * Registers the three routes of the quote group. They point at activity classes from three
 * different packages, but all share one group name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.talladex.quote.activity.level2.TFLevel2MainActivity;
import com.talladex.quote.activity.stock_detail.activity.TFStockDetailLandActivity;
import com.talladex.quote.stock_detail.DzStockDetailActivity;

import java.util.Map;

public class ARouter$$Group$$quote implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/quote/level2_main", RouteMeta.build(RouteType.ACTIVITY, TFLevel2MainActivity.class, "/quote/level2_main", "quote", null, -1, -2147483648));
    atlas.put("/quote/stock_detail", RouteMeta.build(RouteType.ACTIVITY, DzStockDetailActivity.class, "/quote/stock_detail", "quote", null, -1, -2147483648));
    atlas.put("/quote/stock_land_detail", RouteMeta.build(RouteType.ACTIVITY, TFStockDetailLandActivity.class, "/quote/stock_land_detail", "quote", null, -1, -2147483648));
  }
}
