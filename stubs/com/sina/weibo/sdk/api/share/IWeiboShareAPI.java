// Stand-in for Sina Weibo SDK 3.x share API (com.sina.weibo.sdk.api.share.IWeiboShareAPI); Weibo is not available
// here, so the stand-in's registerApp() and sendRequest() return false and nothing is shared.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public interface IWeiboShareAPI {

    boolean registerApp();

    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo, String token,
                        WeiboAuthListener listener);
}
