/*
 * Gives every RecyclerView item the same four insets set in the constructor, so neighbours are
 * spaced by the sum of the facing sides: a bottom and top of 8 each leave 16 between rows.
 */
package com.brasavik.common.view.refreshlayout;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 给 RecyclerView 中的每个 Item 设置相同的外边距
 *
 * 这句话的意思 是 给每个 item 外面一个相同的空间，并不是说 item之间 没有间隔
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int left, right, top, bottom;

    public SpacingItemDecoration(int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // super clears the rect to zero; every side is then overwritten.
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = this.bottom;
        outRect.top = this.top;
        outRect.right = this.right;
        outRect.left = this.left;
    }
}
