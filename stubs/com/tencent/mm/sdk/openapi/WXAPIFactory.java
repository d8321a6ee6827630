// Stand-in for the old WeChat SDK factory (com.tencent.mm.sdk.openapi.WXAPIFactory): hands out an IWXAPI for which
// WeChat is not available here (sendReq shows "微信服务在此不可用" and sends nothing).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.widget.Toast;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new NotAvailableWXAPI(context, appId);
    }

    /** WeChat is not installed or reachable here: nothing is sent and no request is handled. */
    private static class NotAvailableWXAPI implements IWXAPI {

        private Context context;
        private String appId;

        NotAvailableWXAPI(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return false;
        }

        @Override
        public boolean sendReq(com.tencent.mm.sdk.modelbase.BaseReq req) {
            if (context != null) Toast.makeText(context, "微信服务在此不可用", Toast.LENGTH_SHORT).show();
            return false;
        }

        @Override
        public boolean handleIntent(android.content.Intent intent, IWXAPIEventHandler handler) {
            return false;
        }
    }
}
