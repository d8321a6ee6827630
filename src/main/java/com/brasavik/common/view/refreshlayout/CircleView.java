/*
 * Draws a progress ring: a grey full circle with a blue arc over it that starts at twelve o'clock.
 * The arc length in degrees comes from setDegree, or is fixed at 60 by showLoading. onLayout
 * computes a square bounds rectangle centred in the content area and inset by the stroke. onDraw
 * draws nothing until that rectangle exists.
 */
package com.brasavik.common.view.refreshlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brasavik.common.utils.WindowUtils;

public class CircleView extends View {

    private Paint paint;
    private RectF arcBounds;
    private int strokeWidth;
    private int sweepAngle;
    private PaintFlagsDrawFilter pfd;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        // The 2dp stroke width is also used in onLayout to inset the arc bounds, so the stroke is
        // not clipped at the edges.
        strokeWidth = WindowUtils.dp2px(2.0f);
        paint = new Paint();
        // This red is never seen, because onDraw sets its own colour before each of its two
        // drawArc calls.
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setDither(true);

        sweepAngle = 0;
        // The filter clears no flags and adds bitmap filtering and anti-aliasing for everything
        // drawn on the canvas in onDraw.
        pfd = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    public void showLoading() {
        sweepAngle = 60;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before the first changed layout there are no bounds, so nothing is drawn.
        if (arcBounds == null) {
            return;
        }
        canvas.setDrawFilter(pfd);
        paint.setColor(0xFFAAAAAA);
        canvas.drawArc(arcBounds, 0, 360, false, paint);

        paint.setColor(0xFF476AB4);
        // Android angles run clockwise from three o'clock, so 270 is the top and a positive sweep
        // grows clockwise. A sweep of 360 or more draws the whole circle.
        canvas.drawArc(arcBounds, 270, sweepAngle, false, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Bounds are recomputed only when the size or position changed, and the same RectF is
        // reused each time.
        if (changed) {
            if (arcBounds == null) {
                arcBounds = new RectF();
            }

            int hPadding = getPaddingLeft() + getPaddingRight();
            int vPadding = getPaddingTop() + getPaddingBottom();
            // The stroke straddles the arc path, so subtracting its full width keeps the whole
            // stroke inside the content area.
            int viewWidth = (right - left - hPadding) - strokeWidth;
            int viewHeight = (bottom - top - vPadding) - strokeWidth;
            int halfStroke = strokeWidth / 2;

            // The square's side is the smaller dimension, centred along the longer one. For
            // example, a 100x60 content area with a 4px stroke gives viewWidth 96 and viewHeight
            // 56, so left = 20 + 2 = 22, right = 78, top = 2 and bottom = 58.
            if (viewWidth >= viewHeight) {
                arcBounds.left = (viewWidth - viewHeight) / 2f + halfStroke;
                arcBounds.right = arcBounds.left + viewHeight;
                arcBounds.top = halfStroke;
                arcBounds.bottom = viewHeight + halfStroke;
            } else {
                arcBounds.left = halfStroke;
                arcBounds.right = viewWidth + halfStroke;
                arcBounds.top = (viewHeight - viewWidth) / 2f + halfStroke;
                arcBounds.bottom = arcBounds.top + viewWidth;
            }
        }
    }

    /**
     * The value is used directly as the sweep in degrees, with no clamping, and the view redraws
     * at once.
     */
    public void setDegree(int degree) {
        sweepAngle = degree;
        invalidate();
    }
}
