/*
 * Chainable setters for a toast's position and duration, implemented by CustomToast.
 */
package com.brasavik.common.toast;

public interface ToastBuilder {
    ToastBuilder setPosition(int gravity, int x, int y);
    ToastBuilder setDuration(long duration);
}
