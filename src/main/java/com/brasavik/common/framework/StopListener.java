/*
 * Callback that BaseActivity invokes from onStop when one has been set.
 */
package com.brasavik.common.framework;

public interface StopListener {
    void onActivityStop();
}
