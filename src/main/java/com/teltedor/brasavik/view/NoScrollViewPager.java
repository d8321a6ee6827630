/*
 * ViewPager whose swiping stays off until setPagingEnabled(true) is called.
 */
package com.teltedor.brasavik.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

//定制ViewPager，不滚动
public class NoScrollViewPager extends ViewPager {

    private boolean pagingEnabled = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While paging is disabled, super is never called and events are neither intercepted nor
        // consumed, so children still get touches but swipes do not change pages. Page changes
        // made from code are not blocked by these overrides.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }

    /**
     * Takes effect from the next touch event.
     */
    public void setPagingEnabled(boolean b) {
        this.pagingEnabled = b;
    }

}
