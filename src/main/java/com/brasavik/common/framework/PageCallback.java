/*
 * Adds calls to show and hide a loading indicator to the login-required ViewCallback.
 */
package com.brasavik.common.framework;

public interface PageCallback extends ViewCallback{
    void hideLoading();
    void showLoading();
}
