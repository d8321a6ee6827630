/*
 * Lets SetPasswordPresenter read the entered SMS code and password, and report messages or success
 * back to the screen.
 */
package com.teltedor.brasavik.app.login.setpassword;

public interface SetPasswordView {

    void showMessage(String msg);

    String getPassword();

    String getSmsCode();

    void onResetSuccess();
}
