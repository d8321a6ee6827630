/*
 * Lays out adapter-supplied item views in a vertical column centered on currentItem and shifted by
 * scrollingOffset pixels, then draws optional shadows and a center highlight on top. Drags, flings
 * and animated scrolls all feed pixel deltas into doScroll, which turns whole item heights of
 * offset into changes of currentItem and notifies the change listeners. A Scroller drives flings
 * and animations through computeScroll, and when it stops, justify snaps the offset back to an
 * item boundary. Adapter changes drop the cached views and the measured item height, so the next
 * measure rebuilds everything.
 */
package com.teltedor.brasavik.view.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.teltedor.brasavik.view.wheel.adapter.AbstractWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：竖直滚动，中间一项为当前项
 */
public class WheelView extends ViewGroup {

    private static final int DEF_VISIBLE_ITEMS = 5;
    private static final int DEF_ITEM_HEIGHT_DP = 40;
    private static final int SCROLL_DURATION = 300;

    private AbstractWheelAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    /**
     * Height of one row in pixels, measured from item 0 or defaulting to 40 dp; 0 means it has not
     * been measured yet.
     */
    private int itemHeight;

    /* 内容相对当前项的偏移，正值表示内容下移 */
    private int scrollingOffset;
    /**
     * First and last adapter indexes currently attached as children, or -1 when there are none;
     * buildItems compares against them to skip rebuilds.
     */
    private int firstIndex = -1;
    private int lastIndex = -1;
    /**
     * Forces buildItems to rebuild even when the index range is unchanged.
     */
    private boolean itemsChanged = true;
    /**
     * Views keyed by adapter index, handed back to the adapter for reuse.
     */
    private SparseArray<View> itemViews = new SparseArray<>();

    private Drawable centerDrawable;
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;

    private Scroller scroller;
    private boolean scrolling;
    /**
     * Last Scroller position seen, so computeScroll can feed only the difference to doScroll.
     */
    private int lastScrollY;
    private VelocityTracker velocityTracker;
    private float lastTouchY;
    private boolean dragging;
    private int touchSlop;
    private int minFlingVelocity;

    private List<WheelChangeListener> changeListeners = new ArrayList<>();
    private List<WheelClickListener> clickListeners = new ArrayList<>();

    /**
     * A change and an invalidation both reset the wheel in the same way.
     */
    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onInvalidated() {
            onDataChanged();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setViewAdapter(AbstractWheelAdapter adapter) {
        // Detaches from the old adapter, so its data changes no longer reset this wheel.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        onDataChanged();
    }

    public AbstractWheelAdapter getViewAdapter() {
        return viewAdapter;
    }

    private void onDataChanged() {
        itemViews.clear();
        itemsChanged = true;
        // Zero makes onMeasure measure the row height again from the new data.
        itemHeight = 0;
        int count = getItemsCount();
        // Clamps into the new range, e.g. current 7 with 5 items becomes 4; an empty adapter gives
        // 0.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    private int getItemsCount() {
        return viewAdapter != null ? viewAdapter.getItemsCount() : 0;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0) {
            index = 0;
        } else if (index >= count) {
            index = count - 1;
        }
        // Animation needs a known row height; e.g. going from item 5 to item 7 with 40 px rows and
        // no offset scrolls -80 px, and doScroll steps the current item to 7.
        if (animated && itemHeight > 0) {
            startScroll((currentItem - index) * itemHeight - scrollingOffset);
            return;
        }
        // Jumps immediately: any running scroll is cancelled and the offset is cleared.
        stopScrolling();
        scrollingOffset = 0;
        changeCurrentItem(index);
        requestLayout();
        invalidate();
    }

    private void changeCurrentItem(int index) {
        // Calls with the same index are ignored, so listeners see only real changes.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (WheelChangeListener listener : changeListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        itemsChanged = true;
        requestLayout();
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    public void setWheelForeground(int resource) {
        centerDrawable = getResources().getDrawable(resource);
        invalidate();
    }

    /**
     * The same three colors fade from the top edge and from the bottom edge toward the center.
     */
    public void setShadowColor(int start, int middle, int end) {
        int[] colors = new int[]{start, middle, end};
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        invalidate();
    }

    public void setShadowColors(int start, int middle, int end) {
        // Alias of setShadowColor.
        setShadowColor(start, middle, end);
    }

    public void addChangingListener(WheelChangeListener listener) {
        changeListeners.add(listener);
    }

    public void addChangeListener(WheelChangeListener listener) {
        // Alias of addChangingListener; duplicates are not filtered, so adding a listener twice
        // notifies it twice.
        addChangingListener(listener);
    }

    public void addClickingListener(WheelClickListener listener) {
        clickListeners.add(listener);
    }

    public void addClickListener(WheelClickListener listener) {
        // Alias of addClickingListener.
        addClickingListener(listener);
    }

    private void notifyClicked(int index) {
        for (WheelClickListener listener : clickListeners) {
            listener.onItemClicked(this, index);
        }
    }

    private View obtainItemView(final int index) {
        // The cached view for this index is offered to the adapter for reuse.
        View view = viewAdapter.getItem(index, itemViews.get(index), this);
        if (view != null) {
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(generateDefaultLayoutParams());
            }
            itemViews.put(index, view);
            // Each fetch attaches a new listener bound to this index.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyClicked(index);
                }
            });
        }
        return view;
    }

    /* 按当前项重建可见的元素项 */
    private void buildItems() {
        int count = getItemsCount();
        // Keeps one extra item beyond the visible half on each side, so rows that are partly
        // scrolled in exist; e.g. 5 visible rows at item 5 build items 2 to 8.
        int half = visibleItems / 2 + 1;
        int first = Math.max(0, currentItem - half);
        int last = Math.min(count - 1, currentItem + half);
        if (!itemsChanged && first == firstIndex && last == lastIndex) {
            return;
        }
        itemsChanged = false;
        firstIndex = first;
        lastIndex = last;
        // The InLayout variants add and remove views without requesting another layout, since this
        // runs during measure.
        removeAllViewsInLayout();
        for (int i = first; i <= last; i++) {
            View view = obtainItemView(i);
            if (view != null) {
                // The tag stores the adapter index, which onLayout reads to place the view.
                view.setTag(i);
                // Default params are attached here regardless of any the view already has.
                addViewInLayout(view, -1, generateDefaultLayoutParams(), true);
            }
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return generateDefaultLayoutParams();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (viewAdapter != null && getItemsCount() > 0) {
            if (itemHeight == 0) {
                View first = obtainItemView(0);
                if (first != null) {
                    // Item 0, measured without constraints, sets the row height used for every
                    // item.
                    first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    itemHeight = first.getMeasuredHeight();
                }
            }
            buildItems();
        } else {
            removeAllViewsInLayout();
            firstIndex = lastIndex = -1;
        }
        // Falls back to 40 dp when there is no adapter, no items, or a first item of zero height.
        if (itemHeight <= 0) {
            itemHeight = (int) (DEF_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
        }

        int maxWidth = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // The first pass, with unspecified width, finds the widest item so the wheel can be
            // sized to it.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
        }
        int width = resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // Desired height is visibleItems rows plus padding, e.g. 5 rows of 40 px give 200 px
        // before resolveSize applies the parent's limits.
        int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int childWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        for (int i = 0; i < count; i++) {
            // The second pass gives every item exactly the final inner width.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int center = (b - t) / 2;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int index = (Integer) child.getTag();
            // Centers currentItem's row and stacks the others by index distance, e.g. with height
            // 200 and 40 px rows the current row's top is 80 and the next is 120, all moved by
            // scrollingOffset.
            int top = center - itemHeight / 2 + (index - currentItem) * itemHeight + scrollingOffset;
            child.layout(getPaddingLeft(), top, r - l - getPaddingRight(), top + itemHeight);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int center = height / 2;
        // Shadows cover the area above and below the center row, e.g. height 200 and 40 px rows
        // give 80 px each.
        int shadowHeight = Math.max(0, center - itemHeight / 2);
        // setShadowColor creates bottomShadow together with topShadow, so checking one is enough.
        if (topShadow != null && shadowHeight > 0) {
            topShadow.setBounds(0, 0, width, shadowHeight);
            topShadow.draw(canvas);
            bottomShadow.setBounds(0, height - shadowHeight, width, height);
            bottomShadow.draw(canvas);
        }
        if (centerDrawable != null) {
            // Drawn after the children, so the highlight sits over the center row.
            centerDrawable.setBounds(0, center - itemHeight / 2, width, center + itemHeight / 2);
            centerDrawable.draw(canvas);
        }
    }

    /* 滚动 delta 像素，跨过元素项时改变当前项 */
    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0 || itemHeight == 0) {
            return;
        }
        scrollingOffset += delta;
        // Whole rows of offset become item changes; Java integer division truncates toward zero,
        // so the remainder keeps the sign of the offset.
        int shift = scrollingOffset / itemHeight;
        int pos = currentItem - shift;
        // At either end the shift is limited to what is available, e.g. current 1, 40 px rows and
        // offset 90: a shift of 2 would reach -1, so the shift becomes 1 and 50 px remain.
        if (pos < 0) {
            shift = currentItem;
            pos = 0;
        } else if (pos >= count) {
            shift = currentItem - count + 1;
            pos = count - 1;
        }
        scrollingOffset -= shift * itemHeight;
        // At the first or last item the leftover offset is capped at half a row, so in that
        // example 50 becomes 20.
        if (pos == 0 && scrollingOffset > itemHeight / 2) {
            scrollingOffset = itemHeight / 2;
        } else if (pos == count - 1 && scrollingOffset < -itemHeight / 2) {
            scrollingOffset = -itemHeight / 2;
        }
        changeCurrentItem(pos);
        requestLayout();
        invalidate();
    }

    private void startScroll(int distance) {
        // Each animation starts from position 0, so the deltas that computeScroll reads add up to
        // distance.
        scroller.forceFinished(true);
        lastScrollY = 0;
        if (distance == 0) {
            scrolling = false;
            return;
        }
        scroller.startScroll(0, 0, 0, distance, SCROLL_DURATION);
        scrolling = true;
        invalidate();
    }

    private void stopScrolling() {
        scroller.forceFinished(true);
        scrolling = false;
    }

    /* 滚动停止后对齐到最近的元素项 */
    private void justify() {
        int count = getItemsCount();
        if (scrollingOffset == 0 || count == 0) {
            return;
        }
        // By default it snaps back to the current row; beyond half a row it completes the move to
        // the neighbour, e.g. offset 25 with 40 px rows scrolls 15 more, and doScroll moves to the
        // previous item with offset 0.
        int distance = -scrollingOffset;
        if (scrollingOffset > itemHeight / 2 && currentItem > 0) {
            distance = itemHeight - scrollingOffset;
        } else if (scrollingOffset < -itemHeight / 2 && currentItem < count - 1) {
            distance = -itemHeight - scrollingOffset;
        }
        startScroll(distance);
    }

    @Override
    public void computeScroll() {
        // Runs only while a fling or animation started by this view is active.
        if (!scrolling) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                // Feeds only the step taken since the last frame.
                doScroll(delta);
            }
            // Requests another frame so that computeScroll runs again.
            invalidate();
        } else {
            scrolling = false;
            // When the Scroller finishes, snaps to the nearest row; justify may start a short new
            // animation.
            justify();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getY();
                dragging = false;
                stopScrolling();
                break;
            case MotionEvent.ACTION_MOVE:
                // Takes the gesture from item views once vertical movement passes the touch slop;
                // smaller movements let an item receive a tap.
                if (Math.abs(ev.getY() - lastTouchY) > touchSlop) {
                    dragging = true;
                    lastTouchY = ev.getY();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled or empty wheels fall back to the default View touch handling.
        if (!isEnabled() || getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                dragging = false;
                stopScrolling();
                if (getParent() != null) {
                    // Stops the parent, such as a scrolling container, from intercepting the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement within the slop is not a drag; lastTouchY is reset when the slop is
                // crossed, so the first scroll step leaves out the slop distance.
                if (!dragging && Math.abs(y - lastTouchY) > touchSlop) {
                    dragging = true;
                    lastTouchY = y;
                }
                if (dragging) {
                    doScroll((int) (y - lastTouchY));
                    lastTouchY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    int velocity = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        // The fling range is the pixel height of all items in either direction;
                        // doScroll still clamps at the ends.
                        int max = getItemsCount() * itemHeight;
                        scroller.forceFinished(true);
                        lastScrollY = 0;
                        scroller.fling(0, 0, 0, velocity, 0, 0, -max, max);
                        scrolling = true;
                        invalidate();
                    } else {
                        justify();
                    }
                } else if (itemHeight > 0) {
                    // Maps the tap to a row relative to the center one, e.g. height 200, 40 px
                    // rows, offset 0 and y 150 give (150 - 80) / 40 = 1.75, floored to 1, the item
                    // after the current one.
                    int items = (int) Math.floor((y - (getHeight() / 2f - itemHeight / 2f) - scrollingOffset) / itemHeight);
                    int index = currentItem + items;
                    if (index >= 0 && index < getItemsCount()) {
                        notifyClicked(index);
                    }
                    justify();
                }
                dragging = false;
                // The tracker is released at the end of each gesture and obtained again on the
                // next touch.
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                // A cancelled gesture still snaps to a row.
                justify();
                break;
        }
        return true;
    }
}
