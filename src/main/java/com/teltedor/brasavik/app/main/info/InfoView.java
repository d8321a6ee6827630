/*
 * Callbacks a screen implements to show a title, an avatar and ButtonInfo rows.
 */
package com.teltedor.brasavik.app.main.info;

import com.teltedor.brasavik.entity.ButtonInfo;

import java.util.List;

public interface InfoView {

    void showTitle(String nick);

    void showAvatar(String avatar);

    void showButtons(List<ButtonInfo> buttons);
}
