/*
 * A RecyclerView that answers the pull layout's top and bottom questions for linear, grid and
 * staggered layout managers. Each answer can be switched off with setRefresh or setLoad. Top is
 * judged from the first visible position and that item's top edge; bottom is judged from the
 * scroll extent, offset and range.
 */
package com.brasavik.common.view.refreshlayout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

public class XRecyclerView extends RecyclerView implements Pullable {

    private boolean refreshEnabled;

    private boolean loadEnabled;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.refreshEnabled = true;
        this.loadEnabled = true;
    }

    /**
     * Negative positions are skipped; if every entry is negative the result stays
     * Integer.MAX_VALUE, which never equals 0.
     */
    private int minOf(int[] values) {
        int result = 2147483647;
        for (int value : values) {
            if (value >= 0) {
                result = Math.min(result, value);
            }
        }
        return result;
    }

    /**
     * Any real position beats the negative start value, so spans without one cannot win.
     */
    private int maxOf(int[] values) {
        int result = -2147483648;
        for (int value : values) {
            result = Math.max(result, value);
        }
        return result;
    }

    private int getCount() {
        return getLayoutManager().getItemCount();
    }

    /**
     * Returns -1 for layout managers that are neither linear nor staggered; isAtTop then reports
     * the top only for an empty list.
     */
    private int getFirstPosition() {
        int position = -1;
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if ((layoutManager instanceof LinearLayoutManager)) {
            position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if ((getLayoutManager() instanceof StaggeredGridLayoutManager)) {
            StaggeredGridLayoutManager lm = (StaggeredGridLayoutManager) getLayoutManager();
            int[] firstPositions = lm.findFirstVisibleItemPositions(new int[lm.getSpanCount()]);
            position = minOf(firstPositions);
        }
        return position;
    }

    private int getLastPosition() {
        int position = -1;
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if ((layoutManager instanceof LinearLayoutManager)) {
            position = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if ((getLayoutManager() instanceof StaggeredGridLayoutManager)) {
            StaggeredGridLayoutManager lm = (StaggeredGridLayoutManager) getLayoutManager();
            int[] lastPositions = lm.findLastVisibleItemPositions(new int[lm.getSpanCount()]);
            position = maxOf(lastPositions);
        }
        return position;
    }

    private View getChildViewAt(int position) {
        return getLayoutManager().findViewByPosition(position);
    }

    public boolean isAtTop() {
        if (!this.refreshEnabled) {
            return false;
        }

        // -1 means the first item is not visible. If position 0 is visible but its view is not
        // found, the list is treated as being at the top.
        int offsetY = -1;
        if (getFirstPosition() == 0) {
            View child = getChildViewAt(0);
            offsetY = child != null ? child.getTop() : 0;
        }
        return (getCount() == 0) || (offsetY >= 0);
    }

    public boolean isAtBottom() {
        if (!this.loadEnabled) {
            return false;
        }
        // At the end when the visible extent plus the scrolled offset covers the whole range: an
        // extent of 800, offset 1200 and range 2000 is the bottom. Content shorter than the view
        // also counts, since its offset is 0 and its extent covers the range.
        return computeVerticalScrollExtent() + computeVerticalScrollOffset() >= computeVerticalScrollRange();
    }

    public void setLoad(boolean loadEnabled) {
        this.loadEnabled = loadEnabled;
    }

    public void setRefresh(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }
}
