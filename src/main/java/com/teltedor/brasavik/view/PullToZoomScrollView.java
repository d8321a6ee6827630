/*
 * A ScrollView whose first child must be a LinearLayout, and whose first child in turn is the
 * header that zooms. On the first measure the header's height is fixed at maxZoomHeight. Ordinary
 * scrolling moves the header by half the scroll for a parallax effect. When the view is already at
 * the top, a downward drag grows the header by a quarter of the finger's travel while the scroll
 * position is held at 0. Releasing runs an ObjectAnimator on the "t" property, which calls setT
 * with values rising back toward 0.
 */
package com.teltedor.brasavik.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class PullToZoomScrollView extends ScrollView {

    private boolean initialized;
    private LinearLayout contentLayout;
    private ViewGroup zoomView;

    private int screenHeight;
    private int maxZoomHeight;
    /**
     * The last vertical offset seen in onScrollChanged. onTouchEvent only treats a move as a pull
     * while this is 0 or less.
     */
    private int scrollY = 0;

    private float downY = 0;
    private ObjectAnimator animator;
    private boolean downRecorded;
    private boolean pulling;
    private float pullDistance = 0;

    public PullToZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOverScrollMode(OVER_SCROLL_NEVER);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;

        // Half the screen height minus 90dp. On a 1920px-tall screen at density 3 this is 960 -
        // 270 = 690px.
        maxZoomHeight = screenHeight / 2 - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, context.getResources().getDisplayMetrics());
    }

    private void animateBack() {
        // A new release animation is not started while one is still running.
        if (animator == null || !animator.isRunning()) {
            // The property name "t" makes the animator call setT through reflection, so setT must
            // stay public and keep that name.
            animator = ObjectAnimator.ofInt(this, "t", (int) -pullDistance / 4, 0);
            animator.setDuration(150);
            animator.start();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!initialized) {
            // This assumes the layout structure described above and reads it only once. Later
            // changes to the children are not picked up.
            contentLayout = (LinearLayout) getChildAt(0);
            zoomView = (ViewGroup) contentLayout.getChildAt(0);
            zoomView.getLayoutParams().height = maxZoomHeight;
            initialized = true;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        scrollY = t;
        // Integer division halves the scroll: a scroll of 101px moves the header down by 50px.
        // Outside 0..maxZoomHeight the last translation is kept.
        if (t <= maxZoomHeight && t >= 0 && !pulling) {
            zoomView.setTranslationY(t / 2);
        }

        // While the user is pulling, any scroll is undone so the drag only grows the header.
        if (pulling) {
            scrollTo(0, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (scrollY <= 0) {
                    // The start of the pull is the first move seen at the top, not the ACTION_DOWN
                    // position. It stays fixed until ACTION_UP clears downRecorded.
                    if (!downRecorded) {
                        downY = ev.getY();
                        downRecorded = true;
                    }

                    pullDistance = ev.getY() - downY;
                    if (pullDistance > 0) {
                        pulling = true;
                        // A 200px drag gives setT(-50), so the header becomes maxZoomHeight + 50px
                        // tall.
                        setT((int) -pullDistance / 4);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pulling) {
                    animateBack();
                    pulling = false;
                }
                downRecorded = false;
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Setter of the "t" property animated in animateBack(); also called while pulling.
     */
    public void setT(int y) {
        // The scroll is kept at the top so that the growing header shows as a zoom rather than
        // being scrolled away.
        scrollTo(0, 0);
        // Only negative values grow the header, by their size: y = -30 gives maxZoomHeight + 30.
        if (y < 0) {
            zoomView.getLayoutParams().height = maxZoomHeight - y;
            zoomView.requestLayout();
        }
    }
}
