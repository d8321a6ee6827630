/*
 * Routes each click on the login screen by view id to an action on the owning LoginActivity. The
 * actions are closing the screen, toggling password visibility, submitting through the activity's
 * presenter, opening the reset-password or register screens, and starting QQ, WeChat or Weibo
 * login. The listener reads the activity's fields directly, so those fields must be set before any
 * click arrives.
 */
package com.teltedor.brasavik.app.login;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.login.register.RegisterActivity;
import com.teltedor.brasavik.app.login.register.ResetPasswordActivity;
import com.teltedor.brasavik.share.QqShare;
import com.teltedor.brasavik.share.WeChatShare;
import com.teltedor.brasavik.share.WeiboShare;

/**
 * 登录界面点击监听器
 */
public class LoginClickListener implements View.OnClickListener {

    private LoginActivity activity;

    public LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_close_iv:
                activity.finish();
                break;
            case R.id.login_show_password_iv:
                // The eye icon's selected state doubles as the visibility flag: selected means the
                // password shows as plain text, so each click flips the icon and the
                // transformation together.
                if (activity.showPasswordIv.isSelected()) {
                    activity.showPasswordIv.setSelected(false);
                    activity.passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    activity.showPasswordIv.setSelected(true);
                    activity.passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.login_btn:
                activity.loginPresenter.login();
                break;
            case R.id.login_forget_password_tv:
                ResetPasswordActivity.start(activity);
                break;
            case R.id.login_register_tv:
                RegisterActivity.start(activity);
                break;
            case R.id.login_qq_iv:
                // Each third-party button builds a new helper on every click rather than reusing
                // one.
                new QqShare(activity).login(activity);
                break;
            case R.id.login_weixin_iv:
                new WeChatShare(activity).login();
                break;
            case R.id.login_weibo_iv:
                new WeiboShare(activity).login(activity);
                break;
        }
    }
}
