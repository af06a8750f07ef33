/*
 * Maps the group name trade to the class that registers that group's single route.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$TFITrade implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // The name equals the group string and the first path segment of /trade/simopen.
    routes.put("trade", ARouter$$Group$$trade.class);
  }
}
