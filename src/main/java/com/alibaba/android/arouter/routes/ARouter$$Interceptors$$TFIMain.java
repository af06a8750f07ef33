/*
 * Registers one interceptor class in the caller's map under the integer key 1.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.talladex.main.router.RouterInterceptor;

import java.util.Map;

public class ARouter$$Interceptors$$TFIMain implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    // A put under an existing key replaces the earlier class, so each key holds at most one
    // interceptor.
    interceptors.put(1, RouterInterceptor.class);
  }
}
