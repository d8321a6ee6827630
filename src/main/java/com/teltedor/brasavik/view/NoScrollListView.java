/*
 * ListView that measures to its full content height rather than a scrollable window.
 */
package com.teltedor.brasavik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

//定制ListView，不滚动
public class NoScrollListView extends ListView {

    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // newWidth is passed as the height spec: AT_MOST with Integer.MAX_VALUE >> 2, the largest
        // size the spec's size bits hold. All items are measured, so the list is as tall as its
        // content and has nothing of its own to scroll.
        int newWidth = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, newWidth);
    }
}
