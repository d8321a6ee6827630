/*
 * Gives every RecyclerView item the same space on all four sides. Neighbouring items therefore end
 * up 2 × space apart, while items at the list edge get one space.
 */
package com.teltedor.brasavik.network;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * list间距装饰
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpacingDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        outRect.left = space;
        outRect.right = space;
        outRect.top = space;
        outRect.bottom = space;
    }
}
