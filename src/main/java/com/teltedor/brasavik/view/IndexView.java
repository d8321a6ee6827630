/*
 * Draws a vertical strip of 28 index labels ("#", "热", then A to Z) top to bottom in equal-height
 * cells. Layout divides the view height by the label count. While a finger is down or moving,
 * touches map the y position to a cell and report that label to the listener.
 */
package com.teltedor.brasavik.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.util.DensityUtils;

//右侧索引
public class IndexView extends View {

    /**
     * The array order sets both the draw position and the touch index, and its length sets the
     * cell height.
     */
    private String[] letters = {"#", "热", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private Paint paint;
    private Rect textBounds;

    private float density;

    private int viewWidth;
    private int viewHeight;
    private float itemHeight;
    private Bitmap bitmap;
    private Rect drawRect;

    private OnLetterTouchListener listener;

    public IndexView(Context context) {
        this(context, null);
    }

    public IndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        density = DensityUtils.getDensity();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(13 * density);
        paint.setColor(getResources().getColor(R.color.colorTextGreen));
        paint.setTextAlign(Paint.Align.CENTER);
        textBounds = new Rect();
        // Bounds of "A" are measured once, and their bottom offsets every label's baseline.
        paint.getTextBounds("A", 0, 1, textBounds);
    }

    private void dispatchTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Touches on or beyond the edges are ignored.
        if (x <= 0 || x >= viewWidth || y <= 0 || y >= viewHeight) {
            return;
        }
        // Example: a height of 560 px gives an itemHeight of 20, so y = 45 gives index 2 and
        // reports "A". During a move, the same letter can be reported repeatedly.
        int index = (int) (y / itemHeight);
        if (index >= 0 && index < letters.length && listener != null) {
            listener.onLetterChanged(letters[index]);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = letters.length;
        for (int i = 0; i < count; i++) {
            int top = (int) (itemHeight * i);
            // Each label is centered horizontally, with its baseline at the cell middle plus
            // textBounds.bottom.
            canvas.drawText(letters[i], viewWidth / 2F, top + itemHeight / 2F + textBounds.bottom, paint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            this.viewWidth = r - l;
            this.viewHeight = b - t;
            // Kept as a float so the cells fill the height without rounding drift.
            this.itemHeight = (float) viewHeight / letters.length;
            // When a bitmap is set and is smaller than the first cell both ways, drawRect centers
            // it there; for example, width 40 and bitmap width 20 give left 10 and right 30.
            // Otherwise drawRect covers the whole first cell.
            if (bitmap != null) {
                if (viewWidth > bitmap.getWidth() && itemHeight > bitmap.getHeight()) {
                    int x = (int) (viewWidth - bitmap.getWidth());
                    int y = (int) (itemHeight - bitmap.getHeight());
                    drawRect.set((int) (x / 2F), (int) (y / 2F), viewWidth - x / 2, (int) (itemHeight - y / 2));
                } else {
                    drawRect.set(0, 0, viewWidth, (int) itemHeight);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                dispatchTouch(event);
                break;
        }
        // Consuming every event, including DOWN, keeps MOVE events arriving for the rest of the
        // gesture.
        return true;
    }

    public void setOnLetterTouchChangeListener(OnLetterTouchListener listener) {
        this.listener = listener;
    }

    public interface OnLetterTouchListener {
        void onLetterChanged(String letter);
    }

}
