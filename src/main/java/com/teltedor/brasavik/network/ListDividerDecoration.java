/*
 * Draws a solid band after each visible child of a RecyclerView and reserves matching space for
 * it, along the axis chosen at construction. getItemOffsets adds dividerHeight pixels below each
 * item (vertical) or to its right (horizontal), and onDraw paints into exactly that gap, spanning
 * the parent's width or height inside its padding. The band is painted with the theme's
 * listDivider drawable when the theme has one. When the four-argument constructor supplied a
 * color, a filled Paint rectangle is also drawn over the same band.
 */
package com.teltedor.brasavik.network;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView的分隔符
 */

public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * A single-attribute array, so obtainStyledAttributes returns the theme's listDivider drawable
     * at index 0.
     */
    private static final int[] ATTRS = {android.R.attr.listDivider};

    /**
     * Thickness in pixels of both the reserved offset and the painted band; it is 2 unless the
     * four-argument constructor replaces it.
     */
    private int dividerHeight = 2;
    private Paint paint;
    private Drawable divider;
    private int orientation;

    public ListDividerDecoration(Context context, int orientation) {
        // Only the two LinearLayoutManager constants are accepted, because onDraw and
        // getItemOffsets treat any value other than VERTICAL as horizontal.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;

        TypedArray array = context.obtainStyledAttributes(ATTRS);
        divider = array.getDrawable(0);
        // The TypedArray has to be recycled once read; the drawable taken from it before recycling
        // is kept in the field.
        array.recycle();
    }

    public ListDividerDecoration(Context context, int orientation, int dividerHeight, int dividerColor) {
        // Chaining first loads the theme drawable, so with a color given both the drawable and the
        // paint rectangle end up drawn for each band.
        this(context, orientation);
        this.dividerHeight = dividerHeight;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The band starts just past the child's bottom margin, where getItemOffsets left the
            // gap; a child bottom of 100 with margin 0 and height 2 gives a band from 100 to 102.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerHeight;

            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }

            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Same as the vertical case but along x: the band runs from the child's right edge
            // plus its right margin for dividerHeight pixels.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerHeight;

            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }

            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Every item, the last one included, gets the gap, matching drawVertical, which also
            // paints after every child.
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

}
