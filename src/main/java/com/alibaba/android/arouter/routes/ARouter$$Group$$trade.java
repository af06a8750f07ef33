/*
 * Adds the one route of the trade group, binding /trade/simopen to its activity class in the
 * caller's map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.talladex.trade.simlua.TFTradeSimluaOpenActivity;

import java.util.Map;

public class ARouter$$Group$$trade implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key equals the stored path, and the group "trade" is the path's first segment.
    atlas.put("/trade/simopen", RouteMeta.build(RouteType.ACTIVITY, TFTradeSimluaOpenActivity.class, "/trade/simopen", "trade", null, -1, -2147483648));
  }
}
