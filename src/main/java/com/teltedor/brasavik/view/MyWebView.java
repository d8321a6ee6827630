/*
 * WebView whose layout position and width measuring are driven by values from its owner, and which
 * does not handle touches.
 */
package com.teltedor.brasavik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class MyWebView extends WebView {

    private int minWidth;
    private int left;
    private int right;
    private int top;

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLayoutBounds(int l, int r, int t) {
        this.left = l;
        this.right = r;
        this.top = t;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Until setLayoutBounds gives a non-zero left, layout is skipped. After that, the stored
        // left, top and right replace the given ones, and only the bottom comes from the parent.
        if (left != 0) {
            super.onLayout(false, left, top, right, b);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Compares raw measure spec ints, mode bits included, and measures with the largest value
        // seen so far.
        if (minWidth < widthMeasureSpec) {
            minWidth = widthMeasureSpec;
        }
        super.onMeasure(minWidth, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Skips WebView touch handling. Returning false for DOWN means no further events of that
        // gesture arrive here.
        return false;
    }
}
