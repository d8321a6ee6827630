/*
 * Page callbacks: show a mixed item list, signal that the foreman list has loaded, and show
 * messages.
 */
package com.teltedor.brasavik.app.main.myhome;

import java.util.List;

/**
 * 我的家页面
 */
public interface MyHomeView {

    void showItems(List<Object> items);

    void onForemanListLoaded();

    void showSuccess(String msg);

    void showError(String msg);
}
