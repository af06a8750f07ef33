/*
 * Adds the one route of the community group to the caller's map: the path /community/video bound
 * to a video activity class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.talladex.main.community.activity.TFVideoActivity;

import java.util.Map;

public class ARouter$$Group$$community implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key and the stored path are the same string, and the group name equals the path's first
    // segment.
    atlas.put("/community/video", RouteMeta.build(RouteType.ACTIVITY, TFVideoActivity.class, "/community/video", "community", null, -1, -2147483648));
  }
}
