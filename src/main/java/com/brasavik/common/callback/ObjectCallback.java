/*
 * Single-method callback that hands an untyped object back, which the receiver must cast.
 */
package com.brasavik.common.callback;

public interface ObjectCallback {
    void onCallback(Object item);
}
