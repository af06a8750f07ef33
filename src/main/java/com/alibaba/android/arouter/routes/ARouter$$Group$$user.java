/*
 * Adds the one route of the user group, binding an account-cancel path to its activity class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.talladex.user.activity.TFUserAccountCancelActivity;

import java.util.Map;

public class ARouter$$Group$$user implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key is mixed case while the stored path is lower case. A lookup by key must match
    // the key's exact case.
    atlas.put("/user/accountCancel", RouteMeta.build(RouteType.ACTIVITY, TFUserAccountCancelActivity.class, "/user/accountcancel", "user", null, -1, -2147483648));
  }
}
