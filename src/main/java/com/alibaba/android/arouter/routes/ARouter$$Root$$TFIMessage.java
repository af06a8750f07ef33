/*
 * Maps the group name message to the class that registers that group's two routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$TFIMessage implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // The name equals the group string and the first path segment used by both routes.
    routes.put("message", ARouter$$Group$$message.class);
  }
}
