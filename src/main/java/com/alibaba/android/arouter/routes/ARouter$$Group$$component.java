/*
 * Adds the one route of the component group to the caller's map, binding /component/logomore to
 * its activity class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.talladex.component.activity.TFLogoMoreActivity;

import java.util.Map;

public class ARouter$$Group$$component implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group "component" matches the first segment of the path, and the key equals the stored
    // path.
    atlas.put("/component/logomore", RouteMeta.build(RouteType.ACTIVITY, TFLogoMoreActivity.class, "/component/logomore", "component", null, -1, -2147483648));
  }
}
