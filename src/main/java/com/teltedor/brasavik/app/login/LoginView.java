/*
 * Contract for the login screen: reading and filling the account and password fields, plus success
 * and error callbacks.
 */
package com.teltedor.brasavik.app.login;

/**
 * 登录界面
 */
public interface LoginView {

    void setAccount(CharSequence account);

    void setPassword(CharSequence password);

    String getAccount();

    String getPassword();

    void onLoginSuccess();

    void showError(String error);
}
