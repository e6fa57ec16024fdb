/*
 * Copies the launch intent's extras into a WebActivity: the "url" and "encoding" strings and the
 * "params" Bundle go into mUrl, mContentEncoding and mParams, so the keys must match WebActivity's
 * KEY_ constants.
 */
package com.belnevia.base.view;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WebActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException for any target other than a WebActivity.
    WebActivity substitute = (WebActivity)target;
    substitute.mUrl = substitute.getIntent().getStringExtra("url");
    substitute.mParams = (android.os.Bundle) substitute.getIntent().getParcelableExtra("params");
    substitute.mContentEncoding = substitute.getIntent().getStringExtra("encoding");
  }
}
