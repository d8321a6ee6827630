/*
 * Receives the index of the wheel item that was tapped.
 */
package com.teltedor.brasavik.view.wheel;

/**
 * 滚轮元素项点击监听
 */
public interface WheelClickListener {

    void onItemClicked(WheelView wheel, int itemIndex);
}
