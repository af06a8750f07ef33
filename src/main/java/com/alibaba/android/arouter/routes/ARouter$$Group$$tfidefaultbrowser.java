/*
 * Adds the one route of the tfidefaultbrowser group, binding the path /tfidefaultbrowser/ to a
 * common web activity class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.talladex.main.activity.TFCommonWebActivity;

import java.util.Map;

public class ARouter$$Group$$tfidefaultbrowser implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps its trailing slash, so a lookup has to include that slash to find this entry.
    atlas.put("/tfidefaultbrowser/", RouteMeta.build(RouteType.ACTIVITY, TFCommonWebActivity.class, "/tfidefaultbrowser/", "tfidefaultbrowser", null, -1, -2147483648));
  }
}
