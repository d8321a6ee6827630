/*
 * Turns third-party authorization broadcasts into login calls on the activity's presenter. A
 * result counts as a success only when its msg extra contains 成功; any other msg is shown as an
 * error. Broadcasts without extras or msg are dropped. The action picks the route: WeChat passes a
 * code, while QQ and Weibo pass a token and openId, with 5 for QQ and 1 for Weibo as the first
 * argument.
 */
package com.teltedor.brasavik.app.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 第三方授权结果: 微信返回授权码, QQ、微博返回令牌
 */
public class LoginStatusReceiver extends BroadcastReceiver {

    private LoginActivity activity;

    public LoginStatusReceiver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        if (bundle == null) return;
        String msg = bundle.getString("msg");
        if (TextUtils.isEmpty(msg)) return;
        if (!msg.contains("成功")) {
            activity.showError(msg);
            return;
        }
        // A success message with an action matching none of the three branches falls through and
        // does nothing.
        if ("brasavik.weixin.login".equals(action)) {
            activity.loginPresenter.loginByCode(bundle.getString("code"));
        } else if ("brasavik.qq.login".equals(action)) {
            activity.loginPresenter.loginByToken(5, bundle.getString("token"), bundle.getString("openId"));
        } else if ("brasavik.weibo.login".equals(action)) {
            activity.loginPresenter.loginByToken(1, bundle.getString("token"), bundle.getString("openId"));
        }
    }
}
