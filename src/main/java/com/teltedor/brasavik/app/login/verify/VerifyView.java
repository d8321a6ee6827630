/*
 * Image-captcha screen contract: supplies username, code and agreement state, shows messages, and
 * opens password setup with username and code.
 */
package com.teltedor.brasavik.app.login.verify;

/**
 * 图片验证码界面
 */
public interface VerifyView {

    String getUsername();

    String getVerifyCode();

    boolean isAgreementChecked();

    void showMessage(String message);

    void openSetPassword(String userName, String verifyCode);
}
