/*
 * Registers the two routes of the message group, a list screen and a settings screen. Each goes
 * into the caller's map keyed by its path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.talladex.message.activity.TFMessageListActivity;
import com.talladex.message.activity.TFMessageSettingActivity;

import java.util.Map;

public class ARouter$$Group$$message implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/message/list", RouteMeta.build(RouteType.ACTIVITY, TFMessageListActivity.class, "/message/list", "message", null, -1, -2147483648));
    atlas.put("/message/setting", RouteMeta.build(RouteType.ACTIVITY, TFMessageSettingActivity.class, "/message/setting", "message", null, -1, -2147483648));
  }
}
