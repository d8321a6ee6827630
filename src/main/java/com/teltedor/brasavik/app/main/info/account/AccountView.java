/*
 * Calls a presenter makes on the account screen: supply or refresh rows, show messages and errors,
 * toggle loading, reload the user.
 */
package com.teltedor.brasavik.app.main.info.account;

import com.teltedor.brasavik.entity.ButtonInfo;

import java.util.List;

/***
 * 账号管理界面接口
 */

public interface AccountView {
    void showError(String msg);

    void showButtons(List<ButtonInfo> data);

    void showToast(String text);

    void refreshButtons();

    void reloadUserInfo();

    void showLoading();

    void hideLoading();
}
