/*
 * Maps five group names to their group classes. Each class, when called, writes that group's
 * routes into a separate path-keyed map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$TFIMain implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("app", ARouter$$Group$$app.class);
    routes.put("community", ARouter$$Group$$community.class);
    routes.put("fundlogowall", ARouter$$Group$$fundlogowall.class);
    routes.put("logowall", ARouter$$Group$$logowall.class);
    routes.put("tfidefaultbrowser", ARouter$$Group$$tfidefaultbrowser.class);
  }
}
