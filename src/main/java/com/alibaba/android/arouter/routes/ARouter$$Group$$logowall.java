/*
 * Adds the one route of the logowall group, binding /logowall/more to its activity class in the
 * caller's map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.talladex.main.activity.TFLogoWallMoreActivity;

import java.util.Map;

public class ARouter$$Group$$logowall implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key equals the stored path, and the group "logowall" is the path's first segment.
    atlas.put("/logowall/more", RouteMeta.build(RouteType.ACTIVITY, TFLogoWallMoreActivity.class, "/logowall/more", "logowall", null, -1, -2147483648));
  }
}
