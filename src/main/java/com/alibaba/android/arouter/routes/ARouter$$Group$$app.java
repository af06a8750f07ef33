/*
 * Fills the caller's map with the four routes of the app group. Each route ties a path string to
 * an activity class and is built as an activity-type route.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.talladex.main.activity.TFCommunityMessageDetailActivity;
import com.talladex.main.activity.TFLauncherActivity;
import com.talladex.main.activity.TFMainActivity;
import com.talladex.main.activity.TFMessageMainActivity;

import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/app/main", RouteMeta.build(RouteType.ACTIVITY, TFMainActivity.class, "/app/main", "app", null, -1, -2147483648));
    atlas.put("/app/message", RouteMeta.build(RouteType.ACTIVITY, TFMessageMainActivity.class, "/app/message", "app", null, -1, -2147483648));
    atlas.put("/app/messagelist", RouteMeta.build(RouteType.ACTIVITY, TFCommunityMessageDetailActivity.class, "/app/messagelist", "app", null, -1, -2147483648));
    atlas.put("/app/splash", RouteMeta.build(RouteType.ACTIVITY, TFLauncherActivity.class, "/app/splash", "app", null, -1, -2147483648));
  }
}
