// Stand-in for Sina Weibo SDK 3.x SSO sign-in (com.sina.weibo.sdk.auth.sso.SsoHandler): Weibo is not available
// here, so authorize() answers onWeiboException("微博服务在此不可用").
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(WeiboAuthListener listener) {
        if (listener != null) {
            listener.onWeiboException(new WeiboException("微博服务在此不可用"));
        }
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
