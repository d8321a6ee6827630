/*
 * Draws a thin ring: a full grey circle as the track, with a red arc from 12 o'clock whose sweep
 * is the degree field. onLayout computes a square arcRect centred on the longer axis and inset by
 * half the stroke, and onDraw paints both arcs into it. setDegree and setDefaultDegree change the
 * sweep and invalidate to redraw.
 */
package com.teltedor.brasavik.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.util.DensityUtils;

public class CircleView extends View {

  /**
   * 2dp in pixels; used as the width of both paints and as the inset in onLayout.
   */
  private int strokeWidth;

  private RectF arcRect;

  /**
   * Sweep of the red arc in degrees, drawn clockwise from the top; at 0 only the grey track shows.
   */
  private int degree;

  private Paint progressPaint;
  private Paint backPaint;

  private PaintFlagsDrawFilter drawFilter;

  public CircleView(Context context) {
    this(context, null);
  }

  public CircleView(Context context, AttributeSet attrs) {
    this(context, attrs, -1);
  }

  public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initPaints();
  }

  @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);

    if (changed) {
      if (arcRect == null) {
        arcRect = new RectF();
      }

      // Example with a 100x60 view, no padding and a 4px stroke: spaceWidth is 96 and spaceHeight
      // is 56, so the width branch gives spacing 20 and a rect of left 22, top 2, right 78, bottom
      // 58, a 56px square centred horizontally.
      int spaceWidth = right - left - getPaddingLeft() - getPaddingRight() - strokeWidth;
      int spaceHeight = bottom - top - getPaddingTop() - getPaddingBottom() - strokeWidth;
      // Half the stroke, because a stroke is centred on its path and would otherwise be clipped at
      // the edges.
      int space = strokeWidth / 2;
      if (spaceWidth >= spaceHeight) {
        float spacing = (spaceWidth - spaceHeight) / 2.0f;
        arcRect.left = spacing + space;
        arcRect.right = arcRect.left + spaceHeight;
        arcRect.top = space;
        arcRect.bottom = spaceHeight + space;
      } else {
        float spacing = (spaceHeight - spaceWidth) / 2.0f;
        arcRect.left = space;
        arcRect.right = spaceWidth + space;
        arcRect.top = spacing + space;
        arcRect.bottom = spaceWidth + arcRect.top;
      }

      Log.i("CircleView", left + " " + top + " " + right + " " + bottom);
      Log.i("CircleView", "rect=" + arcRect.toString());
    }
  }

  private void initPaints() {
    strokeWidth = DensityUtils.dp2px(2);

    progressPaint = new Paint();
    progressPaint.setColor(getResources().getColor(R.color.colorTextRed));
    progressPaint.setStyle(Paint.Style.STROKE);
    progressPaint.setStrokeWidth(strokeWidth);
    progressPaint.setAntiAlias(true);
    progressPaint.setDither(false);

    backPaint = new Paint();
    backPaint.setColor(0xFFAAAAAA);
    backPaint.setStyle(Paint.Style.STROKE);
    backPaint.setStrokeWidth(strokeWidth);
    backPaint.setAntiAlias(true);
    backPaint.setDither(false);

    degree = 0;

    // Applied to the canvas in onDraw so every draw gets anti-aliasing and bitmap filtering.
    drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.setDrawFilter(drawFilter);

    canvas.drawArc(arcRect, 0.0f, 360, false, backPaint);
    // A start angle of 270 is 12 o'clock in Canvas angles.
    canvas.drawArc(arcRect, 270, degree, false, progressPaint);
  }

  public void setDegree(int degree) {
    this.degree = degree;
    invalidate();
  }

  public void setDefaultDegree() {
    // 60 degrees is one sixth of the ring.
    degree = 60;
    invalidate();
  }
}
