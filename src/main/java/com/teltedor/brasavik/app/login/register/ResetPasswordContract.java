/*
 * Defines how the password-reset screen and its presenter work together. The presenter takes
 * reset, SMS and captcha actions and answers through View's loading, error, captcha, SMS-sent and
 * reset-success callbacks.
 */
package com.teltedor.brasavik.app.login.register;

import android.graphics.Bitmap;

public interface ResetPasswordContract {
    interface View {
        // 显示验证码图片
        void showVerifyImage(Bitmap bitmap);
        // 显示错误信息
        void showError(String msg, boolean refresh);

        void onResetSuccess();

        void hideLoading();
        void onSmsSent();
        void showLoading();
    }

    interface Presenter {
        // 重置密码
        void resetPassword(String username, String password, String smsCode);
        // 发送验证码
        void sendSmsCode(String username, String imageCode);

        void detach();
        void loadImageCode();
    }
}
