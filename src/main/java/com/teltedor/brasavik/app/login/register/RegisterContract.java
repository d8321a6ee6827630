/*
 * Pairs the registration screen's view callbacks with the presenter actions that screen triggers.
 * RegisterActivity implements View and RegisterPresenter implements Presenter, and every presenter
 * result returns through View.
 */
package com.teltedor.brasavik.app.login.register;

import android.graphics.Bitmap;

/**
 * 注册界面
 */
public interface RegisterContract {
    interface View {
        // 显示验证码图片
        void showVerifyImage(Bitmap bitmap);
        // 显示错误信息
        void showError(String msg, boolean refreshImage);
        // 注册成功
        void onRegisterSuccess();
        // 短信验证码已发送
        void onSmsSent();

        void showLoading();
        void hideLoading();
    }

    interface Presenter {
        // 注册
        void register(String username, String password, String smsCode, boolean isAgree);
        // 发送验证码
        void sendSmsCode(String username, String imageCode, boolean isAgree);

        void loadImageCode();
        /**
         * The screen calls this in onDestroy so that the presenter stops its pending work.
         */
        void detach();
    }
}
