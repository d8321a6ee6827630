/*
 * A ListView that tells a pull layout when its first item is fully shown or its last item fits
 * inside the view, and hides the soft keyboard on every move event it receives.
 */
package com.brasavik.common.view.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.brasavik.common.utils.KeyboardUtils;

public class PullableListView extends ListView implements Pullable {

    private Context context;

    public PullableListView(Context context) {
        this(context, null);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
    }

    public boolean isAtTop() {
        int offsetY = 0;
        View child = getChildAt(0);

        if (child != null) {
            offsetY = child.getTop();
        }

        // An empty list counts as at the top, so pull to refresh still works with no data; a
        // negative top on the first child means it is partly scrolled away.
        return (getCount() == 0) || ((getFirstVisiblePosition() == 0) && (offsetY >= 0));
    }

    public boolean isAtBottom() {
        if (getCount() == 0) {
            return false;
        }

        if (getLastVisiblePosition() == getCount() - 1) {
            // getChildAt indexes only visible children, so the last one is last minus first
            // position: with positions 10 to 14 visible it is child 4.
            View child = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
            if ((child != null) && (child.getBottom() <= getMeasuredHeight())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            KeyboardUtils.hideKeyboard(this.context, this);
        }

        return super.dispatchTouchEvent(ev);
    }


}
