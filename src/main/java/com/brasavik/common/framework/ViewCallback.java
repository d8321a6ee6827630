/*
 * Single callback a view can use when login is needed.
 */
package com.brasavik.common.framework;

public interface ViewCallback {
    void onLoginRequired();
}
