/*
 * Copies the "url" extra of the launching intent into the route target's targetUrl field when
 * ARouter injects it.
 */
package com.talladex.base.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TFNativeJumpActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TFNativeJumpActivity substitute = (TFNativeJumpActivity)target;
    // When the intent has no extras, or the bundle has no "url" key, the field keeps whatever
    // value it already had.
    substitute.targetUrl = substitute.getIntent().getExtras() == null ? substitute.targetUrl : substitute.getIntent().getExtras().getString("url", substitute.targetUrl);
  }
}
