/*
 * Receives a wheel's previous and new current-item index on each change.
 */
package com.teltedor.brasavik.view.wheel;

/**
 * 滚轮当前项变化监听
 */
public interface WheelChangeListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
