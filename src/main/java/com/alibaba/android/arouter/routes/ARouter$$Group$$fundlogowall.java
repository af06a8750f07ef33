/*
 * Adds the one route of the fundlogowall group, binding /fundlogowall/more to its activity class
 * in the caller's map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.talladex.main.fund.TFFundMoreLogoActivity;

import java.util.Map;

public class ARouter$$Group$$fundlogowall implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key equals the stored path, and the group "fundlogowall" is the path's first segment.
    atlas.put("/fundlogowall/more", RouteMeta.build(RouteType.ACTIVITY, TFFundMoreLogoActivity.class, "/fundlogowall/more", "fundlogowall", null, -1, -2147483648));
  }
}
