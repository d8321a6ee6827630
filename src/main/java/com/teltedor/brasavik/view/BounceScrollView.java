/*
 * Extends ScrollView so content can be pulled a fixed distance past its top or bottom edge, and
 * forwards every scroll-position change to one optional listener. The bounce distance is computed
 * once at construction and replaces the vertical limit in every overScrollBy call.
 */
package com.teltedor.brasavik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可回弹的 ScrollView：拉过顶部或底部时可多拉出一段，松手后弹回；滚动位置变化时回调监听器
 */
public class BounceScrollView extends ScrollView {

    private static final int MAX_BOUNCE_DP = 100;

    private int maxBounce;
    private ScrollViewListener scrollViewListener;

    public BounceScrollView(Context context) {
        this(context, null);
    }

    public BounceScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BounceScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Converts the dp limit to pixels, e.g. 100 dp at density 3 gives 300 px; the cast
        // truncates any fraction.
        maxBounce = (int) (MAX_BOUNCE_DP * context.getResources().getDisplayMetrics().density);
        // ALWAYS keeps the bounce even when the content fits; with the other modes
        // View.overScrollBy can zero the vertical overscroll limit.
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY, int maxOverScrollX,
                                   int maxOverScrollY, boolean isTouchEvent) {
        // Ignores the vertical limit the framework passes in and uses maxBounce instead; the
        // horizontal limit is passed through unchanged.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxBounce, isTouchEvent);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // The listener is optional; with none set, only ScrollView handles the change.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public interface ScrollViewListener {
        void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
