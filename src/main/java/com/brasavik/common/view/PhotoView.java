/*
 * ImageView that zooms and pans by changing its own scaleX, scaleY and translation instead of an
 * image matrix. onTouchEvent feeds every event to a pinch detector and a tap detector, then
 * handles one-finger drags itself. All of these go through setZoom and moveBy, which clamp zoom to
 * 1 to 3 and translation to the enlarged area. While zoomed, the view asks its parent not to
 * intercept touches, so a paging parent does not take the drag.
 */
package com.brasavik.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、双击放大、放大后拖动查看的图片
 */
@SuppressLint("AppCompatCustomView")
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 3f;

    private float scale = 1f;
    private float lastX, lastY;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);

        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // A pinch multiplies the current zoom by this frame's factor: 2.0 × 1.1 gives 2.2,
                // while 2.9 × 1.1 is clamped to 3.
                setZoom(scale * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown is needed for the detector to report later taps and
                // double taps.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap toggles: any zoom above 1 resets to 1, otherwise the view zooms to 2.
                setZoom(scale > 1f ? 1f : 2f);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    private void setZoom(float value) {
        scale = Math.max(1f, Math.min(MAX_SCALE, value));
        setScaleX(scale);
        setScaleY(scale);
        // Re-clamps the current translation against the new zoom, so zooming out pulls the view
        // back in bounds. At zoom 1 both limits are 0, which recenters it.
        moveBy(0, 0);
    }

    // 放大后拖动，不超出图片边缘
    private void moveBy(float dx, float dy) {
        // Scaling about the view's center grows each side by size*(scale-1)/2; a 1000 px wide view
        // at zoom 2 may shift ±500 px.
        float maxX = getWidth() * (scale - 1f) / 2f;
        float maxY = getHeight() * (scale - 1f) / 2f;
        setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() + dx)));
        setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() + dy)));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because local ones shift as the view itself
                // moves and scales.
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only when zoomed, with one finger and outside a pinch, so pinch movement
                // does not also drag the view.
                if (scale > 1f && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    moveBy(event.getRawX() - lastX, event.getRawY() - lastY);
                }
                // The last position updates even when not panning, so the next drag starts from
                // the current finger position instead of jumping.
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
        }

        // 放大时不让 ViewPager 抢走拖动
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        }
        // Always consumes the event so this view keeps receiving the rest of the gesture.
        return true;
    }
}
