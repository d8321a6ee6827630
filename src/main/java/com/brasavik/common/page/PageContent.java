/*
 * Contract for page content hosted in another activity: only handleBack must be implemented, and
 * the other hooks default to doing nothing.
 */
package com.brasavik.common.page;

import com.brasavik.common.callback.ItemEventCallback;

/**
 * 放在 SingleFragmentActivity 中的页面内容
 */
public interface PageContent {

    default void initViews() {
    }

    /**
     * 返回 true 表示宿主页面可以关闭
     */
    boolean handleBack();

    default void release() {
    }

    default void setItemEventCallback(ItemEventCallback callback) {
    }
}
