/*
 * Draws the image through one Matrix that starts as a centered fit, is scaled by pinch and double
 * tap, and is moved by dragging. Scale is measured relative to that fit, so 1 means fitted and
 * MAX_SCALE caps the zoom. Every scale or move is followed by fixBounds, which recenters a side
 * that is smaller than the view or closes a gap at an edge. Touches feed a scale detector and a
 * gesture detector, and the parent is told not to intercept while the image is zoomed or touched
 * with more than one finger.
 */
package com.teltedor.brasavik.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放图片：双指缩放、拖动、双击放大/还原，单击触发点击事件
 */
public class ZoomImageView extends ImageView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * The transform applied to the image; resetMatrix rebuilds it, and zoom and drag modify it in
     * place.
     */
    private Matrix matrix = new Matrix();
    /**
     * The fit scale computed by resetMatrix; getScale divides by it.
     */
    private float baseScale = 1f;
    /**
     * Reused buffers for reading matrix values and for mapping the image bounds.
     */
    private float[] values = new float[9];
    private RectF rect = new RectF();

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Calls super directly because the image matrix is honored only in MATRIX scale type.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector go on to report scrolls and taps.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The threshold is 1.01 rather than 1 to tolerate float error after zooming back
                // to fit.
                if (getScale() > 1.01f) {
                    matrix.postTranslate(-distanceX, -distanceY);
                    fixBounds();
                    setImageMatrix(matrix);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles: any zoom resets to fit, otherwise the image zooms to 2x around the tap
                // point.
                if (getScale() > 1.01f) {
                    resetMatrix();
                } else {
                    zoom(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Runs only after the double-tap window has passed, so a double tap doesn't also
                // click.
                performClick();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Refits whenever the view size changes, since the fit depends on it.
        resetMatrix();
    }

    /* 当前缩放倍数（相对于适应控件大小时） */
    private float getScale() {
        matrix.getValues(values);
        // Reads only MSCALE_X because every scaling here is uniform; e.g. MSCALE_X 1.0 with
        // baseScale 0.5 gives 2.
        return values[Matrix.MSCALE_X] / baseScale;
    }

    /* 图片居中并完整显示 */
    private void resetMatrix() {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // matrix can be null when the superclass constructor calls the overridden setImageDrawable
        // before field initializers run; zero sizes before layout are skipped, and onSizeChanged
        // retries.
        if (drawable == null || matrix == null || width <= 0 || height <= 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        // Fits the whole image, e.g. a 1000x800 content area and a 2000x1000 image give min(0.5,
        // 0.8) = 0.5, and then a vertical offset of (800 - 500) / 2 = 150.
        baseScale = Math.min((float) width / dw, (float) height / dh);
        matrix.reset();
        matrix.postScale(baseScale, baseScale);
        matrix.postTranslate((width - dw * baseScale) / 2f, (height - dh * baseScale) / 2f);
        setImageMatrix(matrix);
    }

    private void zoom(float factor, float focusX, float focusY) {
        float scale = getScale();
        float target = scale * factor;
        // Clamps the factor so the result lands exactly on the limit, e.g. scale 3.5 with factor
        // 1.5 would reach 5.25, so the factor becomes 4 / 3.5.
        if (target < 1f) {
            factor = 1f / scale;
        } else if (target > MAX_SCALE) {
            factor = MAX_SCALE / scale;
        }
        matrix.postScale(factor, factor, focusX, focusY);
        fixBounds();
        setImageMatrix(matrix);
    }

    /* 放大后不留空白，小于控件时居中 */
    private void fixBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // Maps the image's intrinsic bounds into view coordinates to see where the transform
        // places it.
        rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        int width = getWidth();
        int height = getHeight();
        float dx = 0;
        float dy = 0;
        // A side no larger than the view is centered; a larger side is shifted only to close a gap
        // at one edge.
        if (rect.width() <= width) {
            dx = (width - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < width) {
            dx = width - rect.right;
        }
        if (rect.height() <= height) {
            dy = (height - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < height) {
            dy = height - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // Keeps a parent such as a pager from taking the gesture while the image is zoomed or
            // pinched, so panning and pinching stay in this view.
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f || event.getPointerCount() > 1);
        }
        // Always consumes the event so that later events of the gesture arrive here.
        return true;
    }
}
