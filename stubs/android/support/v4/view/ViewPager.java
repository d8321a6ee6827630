// Stand-in for android.support.v4.view.ViewPager (Google support library v4, not served on Maven Central).
// A simple working pager: it keeps the current page and its neighbours (offscreen page limit) from the
// PagerAdapter, lays them side by side and scrolls to the current one; a horizontal swipe turns the page.
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    static class ItemInfo {
        Object object;
        int position;
    }

    private PagerAdapter mAdapter;
    private final ArrayList<ItemInfo> mItems = new ArrayList<>();
    private int mCurItem;
    private int mOffscreenPageLimit = 1;
    private int mPageMargin;
    private boolean mPopulating;
    private OnPageChangeListener mOnPageChangeListener;
    private List<OnPageChangeListener> mOnPageChangeListeners;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }

        @Override
        public void onInvalidated() {
            dataSetChanged();
        }
    };
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.setViewPagerObserver(null);
            mAdapter.startUpdate(this);
            for (ItemInfo ii : mItems) {
                mAdapter.destroyItem(this, ii.position, ii.object);
            }
            mAdapter.finishUpdate(this);
            mItems.clear();
            removeAllViews();
            mCurItem = 0;
            scrollTo(0, 0);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.setViewPagerObserver(mObserver);
            populate();
        }
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItemInternal(item, true, false);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        setCurrentItemInternal(item, smoothScroll, false);
    }

    private void setCurrentItemInternal(int item, boolean smoothScroll, boolean always) {
        if (mAdapter == null || mAdapter.getCount() <= 0) return;
        if (!always && mCurItem == item && !mItems.isEmpty()) return;
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        boolean selected = mCurItem != item;
        // With smoothScroll nothing animates here: the page jumps at once and SETTLING then IDLE
        // are reported within this call, unlike the support library, which animates the scroll.
        if (smoothScroll) dispatchOnScrollStateChanged(SCROLL_STATE_SETTLING);
        mCurItem = item;
        populate();
        scrollToCurrent();
        // onPageScrolled comes once with a zero offset after the jump and never during a drag,
        // whereas the support library reports it at each scroll step.
        dispatchOnPageScrolled(item, 0f, 0);
        if (selected) dispatchOnPageSelected(item);
        if (smoothScroll) dispatchOnScrollStateChanged(SCROLL_STATE_IDLE);
    }

    public void setOffscreenPageLimit(int limit) {
        if (limit < 1) limit = 1;
        if (limit != mOffscreenPageLimit) {
            mOffscreenPageLimit = limit;
            populate();
        }
    }

    public void setPageMargin(int marginPixels) {
        mPageMargin = marginPixels;
        requestLayout();
    }

    @Deprecated
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        if (mOnPageChangeListeners == null) mOnPageChangeListeners = new ArrayList<>();
        mOnPageChangeListeners.add(listener);
    }

    private List<OnPageChangeListener> listeners() {
        List<OnPageChangeListener> all = new ArrayList<>();
        if (mOnPageChangeListener != null) all.add(mOnPageChangeListener);
        if (mOnPageChangeListeners != null) all.addAll(mOnPageChangeListeners);
        return all;
    }

    private void dispatchOnPageScrolled(int position, float offset, int offsetPixels) {
        for (OnPageChangeListener l : listeners()) l.onPageScrolled(position, offset, offsetPixels);
    }

    private void dispatchOnPageSelected(int position) {
        for (OnPageChangeListener l : listeners()) l.onPageSelected(position);
    }

    private void dispatchOnScrollStateChanged(int state) {
        for (OnPageChangeListener l : listeners()) l.onPageScrollStateChanged(state);
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : mItems) {
            if (ii.position == position) return ii;
        }
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : mItems) {
            if (mAdapter.isViewFromObject(child, ii.object)) return ii;
        }
        return null;
    }

    void populate() {
        if (mAdapter == null || mPopulating) return;
        mPopulating = true;
        try {
            mAdapter.startUpdate(this);
            int count = mAdapter.getCount();
            int start = Math.max(0, mCurItem - mOffscreenPageLimit);
            int end = Math.min(count - 1, mCurItem + mOffscreenPageLimit);
            for (int i = mItems.size() - 1; i >= 0; i--) {
                ItemInfo ii = mItems.get(i);
                if (ii.position < start || ii.position > end) {
                    mItems.remove(i);
                    mAdapter.destroyItem(this, ii.position, ii.object);
                }
            }
            for (int pos = start; pos <= end; pos++) {
                if (infoForPosition(pos) == null) {
                    ItemInfo ii = new ItemInfo();
                    ii.position = pos;
                    ii.object = mAdapter.instantiateItem(this, pos);
                    int index = 0;
                    while (index < mItems.size() && mItems.get(index).position < pos) index++;
                    mItems.add(index, ii);
                }
            }
            ItemInfo cur = infoForPosition(mCurItem);
            mAdapter.setPrimaryItem(this, mCurItem, cur != null ? cur.object : null);
            mAdapter.finishUpdate(this);
        } finally {
            mPopulating = false;
        }
        requestLayout();
    }

    void dataSetChanged() {
        int count = mAdapter.getCount();
        int newCurItem = mCurItem;
        boolean updating = false;
        for (int i = mItems.size() - 1; i >= 0; i--) {
            ItemInfo ii = mItems.get(i);
            int newPos = mAdapter.getItemPosition(ii.object);
            if (newPos == PagerAdapter.POSITION_UNCHANGED) continue;
            if (newPos == PagerAdapter.POSITION_NONE) {
                mItems.remove(i);
                if (!updating) {
                    mAdapter.startUpdate(this);
                    updating = true;
                }
                mAdapter.destroyItem(this, ii.position, ii.object);
                continue;
            }
            if (ii.position != newPos) {
                if (ii.position == mCurItem) newCurItem = newPos;
                ii.position = newPos;
            }
        }
        if (updating) mAdapter.finishUpdate(this);
        for (int i = 1; i < mItems.size(); i++) {
            ItemInfo ii = mItems.get(i);
            int j = i - 1;
            while (j >= 0 && mItems.get(j).position > ii.position) {
                mItems.set(j + 1, mItems.get(j));
                j--;
            }
            mItems.set(j + 1, ii);
        }
        newCurItem = Math.max(0, Math.min(newCurItem, count - 1));
        if (count > 0 && newCurItem != mCurItem) {
            setCurrentItemInternal(newCurItem, false, true);
        } else {
            populate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidth = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        int childHeight = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
        int wSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
        int hSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) child.measure(wSpec, hSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = pageWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || mAdapter == null) continue;
            ItemInfo ii = infoForChild(child);
            if (ii == null) continue;
            // Every page is one full page width plus margin; PagerAdapter.getPageWidth is never
            // consulted, unlike the support library, which sizes pages by it.
            int left = getPaddingLeft() + ii.position * width;
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
        scrollToCurrent();
    }

    private int pageWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight() + mPageMargin;
    }

    private void scrollToCurrent() {
        scrollTo(mCurItem * Math.max(0, pageWidth()), 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    dispatchOnScrollStateChanged(SCROLL_STATE_DRAGGING);
                }
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mAdapter == null || mAdapter.getCount() == 0) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    dispatchOnScrollStateChanged(SCROLL_STATE_DRAGGING);
                }
                if (mDragging) {
                    int max = (mAdapter.getCount() - 1) * pageWidth();
                    int x = (int) (mCurItem * pageWidth() - (ev.getX() - mDownX));
                    scrollTo(Math.max(0, Math.min(x, max)), 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    float dx = ev.getX() - mDownX;
                    int target = mCurItem;
                    // A page turns here only when the drag passes a third of the page width; fling
                    // velocity plays no part, while the support library also turns the page on a
                    // fast fling.
                    if (dx < -pageWidth() / 3f) target++;
                    else if (dx > pageWidth() / 3f) target--;
                    setCurrentItemInternal(target, true, true);
                }
                return true;
        }
        return true;
    }
}
