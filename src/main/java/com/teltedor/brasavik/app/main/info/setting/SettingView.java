/*
 * Callbacks through which SettingPresenter pushes buttons, list refreshes and messages to its
 * screen.
 */
package com.teltedor.brasavik.app.main.info.setting;

import com.teltedor.brasavik.entity.ButtonInfo;

import java.util.List;

public interface SettingView {
    void showButtons(List<ButtonInfo> buttons);
    void refreshList();
    void showMessage(String message);
}
