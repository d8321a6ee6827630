// Stand-in for the old WeChat SDK API (com.tencent.mm.sdk.openapi.IWXAPI); WeChat is not available here, so the
// stand-in's sendReq() returns false (nothing sent: no sign-in, share or WeChat Pay).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
