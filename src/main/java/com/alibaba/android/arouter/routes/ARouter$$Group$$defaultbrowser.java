/*
 * Adds the one route of the defaultbrowser group, binding the path /defaultbrowser/ to a web
 * activity class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.talladex.base.activity.UPHKWebActivity;

import java.util.Map;

public class ARouter$$Group$$defaultbrowser implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps its trailing slash, so a lookup without that slash does not match this entry.
    atlas.put("/defaultbrowser/", RouteMeta.build(RouteType.ACTIVITY, UPHKWebActivity.class, "/defaultbrowser/", "defaultbrowser", null, -1, -2147483648));
  }
}
