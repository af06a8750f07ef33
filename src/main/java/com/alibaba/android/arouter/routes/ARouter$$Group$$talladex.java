/*
 * Registers the two routes of the talladex group, each bound to a jump activity. Unlike most
 * entries here, each route also declares one parameter.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.talladex.base.activity.TFBrowserJumpActivity;
import com.talladex.base.activity.TFNativeJumpActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$talladex implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The double-brace initializer builds a fresh anonymous HashMap subclass on every call. It
    // holds one entry, the name url with type code 8.
    atlas.put("/talladex/browserjump", RouteMeta.build(RouteType.ACTIVITY, TFBrowserJumpActivity.class, "/talladex/browserjump", "talladex", new HashMap<String, Integer>() {{put("url", 8); }}, -1, -2147483648));
    // Same parameter declaration as the entry above, built as a separate map instance.
    atlas.put("/talladex/nativejump", RouteMeta.build(RouteType.ACTIVITY, TFNativeJumpActivity.class, "/talladex/nativejump", "talladex", new HashMap<String, Integer>() {{put("url", 8); }}, -1, -2147483648));
  }
}
