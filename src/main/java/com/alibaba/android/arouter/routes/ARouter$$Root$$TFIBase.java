/*
 * Maps two group names to the group classes whose loadInto fills in those groups' routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$TFIBase implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("defaultbrowser", ARouter$$Group$$defaultbrowser.class);
    routes.put("talladex", ARouter$$Group$$talladex.class);
  }
}
