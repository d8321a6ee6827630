/*
 * Callback that switches the main screen's bottom bar to the tab at the given index.
 */
package com.teltedor.brasavik.app.main;

/**
 * 主页底栏切换回调
 */
public interface TabSelectListener {
    void selectTab(int index);
}
