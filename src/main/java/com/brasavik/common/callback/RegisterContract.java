/*
 * Single-method callback passing one untyped value that the receiver casts to the type it expects.
 */
package com.brasavik.common.callback;

public interface RegisterContract {
    void onCallback(Object value);
}
