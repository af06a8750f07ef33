/*
 * Maps the group name component to the class that registers that group's single route.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$TFIComponent implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // The name matches the group string that class stores in its route meta.
    routes.put("component", ARouter$$Group$$component.class);
  }
}
