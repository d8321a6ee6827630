/*
 * A horizontal strip of text tabs built from a ViewPager adapter's page titles and kept in sync
 * with the pager. Clicking a tab switches the page, page selection recolours the tabs, and page
 * scrolling moves the optional TabIndicator, which is painted over the children in dispatchDraw.
 * Tabs exist only after setupWithViewPager is called. A tab's width comes from tabChildWidth first
 * and from the gravity mode otherwise.
 */
package com.brasavik.common.view.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasavik.common.view.tablayout.indicators.TabIndicator;

/**
 * 与 ViewPager 联动的标签栏，选中标签下方由 TabIndicator 画指示条
 */
public class DachshundTabLayout extends LinearLayout implements ViewPager.OnPageChangeListener {

    /** 标签平分宽度 */
    public static final int GRAVITY_FILL = 0;
    /** 标签居中 */
    public static final int GRAVITY_CENTER = 1;

    private ViewPager viewPager;
    private TabIndicator indicator;
    private int tabGravity = GRAVITY_FILL;
    /**
     * A fixed tab width in pixels. Zero or less means the width follows tabGravity instead.
     */
    private int tabChildWidth;

    public DachshundTabLayout(Context context) {
        this(context, null);
    }

    public DachshundTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Clears LinearLayout's default will-not-draw flag, because this view paints its own
        // indicator.
        setWillNotDraw(false);
    }

    public void setTabGravity(int gravity) {
        this.tabGravity = gravity;
        // Centre mode also centres the wrap-content tabs within the strip. Existing tabs get fresh
        // layout params immediately.
        setGravity(gravity == GRAVITY_CENTER ? Gravity.CENTER : Gravity.NO_GRAVITY);
        updateTabParams();
    }

    public void setTabChildWidth(int width) {
        this.tabChildWidth = width;
        // Takes priority over gravity for the existing tabs and for any built later.
        updateTabParams();
    }

    public void setAnimatedIndicator(TabIndicator indicator) {
        this.indicator = indicator;
        // Without a pager, the indicator keeps its own stored position until the first page
        // scroll.
        if (viewPager != null) {
            indicator.setPosition(viewPager.getCurrentItem(), 0);
        }
        invalidate();
    }

    public void setupWithViewPager(ViewPager pager) {
        this.viewPager = pager;
        // The listener is registered before the tabs are built. The tabs come from the adapter's
        // count at this moment.
        pager.addOnPageChangeListener(this);
        populateTabs();
    }

    private void populateTabs() {
        // Tabs are rebuilt from scratch, so a pager without an adapter leaves the strip empty.
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copying the index into a final local gives each click listener its own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            addView(tab, createTabParams());
        }
        // The initial highlight is taken from the pager, because onPageSelected only reports later
        // changes.
        selectTab(viewPager.getCurrentItem());
    }

    private LayoutParams createTabParams() {
        // A fixed width wins. Otherwise fill mode gives each tab width 0 and weight 1, so four
        // tabs in 400px get 100px each.
        if (tabChildWidth > 0) {
            return new LayoutParams(tabChildWidth, LayoutParams.MATCH_PARENT);
        } else if (tabGravity == GRAVITY_FILL) {
            return new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        } else {
            return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
    }

    private void updateTabParams() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setLayoutParams(createTabParams());
        }
    }

    private void selectTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // The cast holds because populateTabs adds only TextViews as children.
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? 0xFF333333 : 0xFF999999);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            // position is the left page of the transition and positionOffset its 0..1 fraction;
            // both are passed straight to the indicator.
            indicator.setPosition(position, positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The indicator is drawn after the children, so it sits on top of them.
        super.dispatchDraw(canvas);
        if (indicator != null) {
            indicator.draw(canvas);
        }
    }
}
