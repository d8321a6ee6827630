/*
 * A swipe-to-reveal row. Child 0 fills the view as content, and the other visible children sit
 * side by side just past its right edge, so scrolling the layout left reveals them. onLayout
 * records their total width in menuWidth, which limits scrolling in onTouchEvent.
 * onInterceptTouchEvent takes a gesture once it moves sideways beyond the touch slop. On release
 * the row snaps fully open or closed, depending on whether more than half the menu is showing.
 */
package com.brasavik.common.view.swipedeletelayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 左滑显示菜单的列表项：第一个子 view 是内容，其余子 view 是内容右侧的菜单按钮
 */
public class SwipeMenuLayout extends ViewGroup {

    private final int touchSlop;
    /**
     * Total width of the visible menu children from the last layout. It is zero before layout or
     * with no menu children, which pins the scroll at 0.
     */
    private int menuWidth;
    /**
     * downX is the gesture start used for the slop test. lastX is the previous move position, used
     * for incremental scrolling.
     */
    private float downX, lastX;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            // The row's width follows the content's measured width within the parent constraint.
            // Its height is the content height, which every menu child is forced to match exactly.
            width = resolveSize(content.getMeasuredWidth(), widthMeasureSpec);
            height = content.getMeasuredHeight();
        }
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() != GONE) {
                // A menu's width comes from its layout params, limited to at most the row width,
                // with no padding taken off.
                menu.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), 0,
                        menu.getLayoutParams().width), menuHeightSpec);
            }
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (getChildCount() > 0) {
            // The content always fills the visible area, whatever width it measured.
            getChildAt(0).layout(0, 0, width, height);
        }
        int x = width;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() != GONE) {
                // Menus start at x = width, just outside the view. For example, width 300 with
                // menus of 80 and 60 places them at 300–380 and 380–440, giving a menuWidth of
                // 140.
                menu.layout(x, 0, x + menu.getMeasuredWidth(), height);
                x += menu.getMeasuredWidth();
            }
        }
        menuWidth = x - width;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance from the down point is tested, so purely vertical
                // movement is never intercepted and the parent can scroll.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    // Stops ancestors from intercepting the rest of this gesture once the swipe is
                    // claimed.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down makes the rest of the gesture come here when no child
                // consumed it.
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises scrollX, and the result is clamped to
                // 0..menuWidth. For example, scrollX 50, lastX 200 and x 170 give 80.
                int scrollX = (int) (getScrollX() + lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(menuWidth, scrollX)), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps open only past the midpoint. With a menuWidth of 140, scrollX 71 opens and
                // scrollX 70 closes.
                if (getScrollX() > menuWidth / 2) {
                    scrollTo(menuWidth, 0);
                } else {
                    closeMenu();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Jumps straight back to the closed position, with no animation.
     */
    public void closeMenu() {
        scrollTo(0, 0);
    }
}
