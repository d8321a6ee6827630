/*
 * Draws a bar along the bottom edge of a DachshundTabLayout under the current tab, sliding and
 * stretching toward the next tab as the page offset grows. setPosition stores the state and
 * invalidates the layout. The layout's dispatchDraw then calls draw.
 */
package com.brasavik.common.view.tablayout.indicators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.brasavik.common.utils.WindowUtils;
import com.brasavik.common.view.tablayout.DachshundTabLayout;

/**
 * 标签下方随页面滑动的指示条
 */
public class TabIndicator {

    private final DachshundTabLayout tabLayout;
    private final Paint paint;
    /**
     * Bar thickness: 2dp converted to pixels.
     */
    private final int height;
    private int position;
    private float offset;

    public TabIndicator(DachshundTabLayout tabLayout) {
        this.tabLayout = tabLayout;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(0xFF476AB4);
        this.height = WindowUtils.dp2px(2);
    }

    public void setPosition(int position, float offset) {
        this.position = position;
        this.offset = offset;
        tabLayout.invalidate();
    }

    public void draw(Canvas canvas) {
        View tab = tabLayout.getChildAt(position);
        // A position with no child, such as before any tabs exist, draws nothing.
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabLayout.getChildAt(position + 1);
        if (next != null && offset > 0) {
            // Both edges are interpolated linearly. For example, tab 0..100, next tab 100..250 and
            // offset 0.4 give left 40 and right 160.
            left += (next.getLeft() - left) * offset;
            right += (next.getRight() - right) * offset;
        }
        canvas.drawRect(left, tabLayout.getHeight() - height, right, tabLayout.getHeight(), paint);
    }
}
