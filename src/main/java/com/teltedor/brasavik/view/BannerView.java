/*
 * Carousel view that builds its own ViewPager and a row of dot indicators, turns one page every
 * INTERVAL milliseconds and reports taps with the tapped Banner. setData copies the non-null
 * banners, installs a fresh adapter, rebuilds the dots and restarts the timer. The timer runs on a
 * main-thread Handler only while the view is attached and holds more than one banner. A touch
 * pauses it on down and resumes it on up or cancel. The page listener repaints the dots whenever a
 * page is selected, whether by a swipe or by the timer.
 */
package com.teltedor.brasavik.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.entity.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：自动翻页，底部圆点指示当前页，点击回调当前 Banner
 */
public class BannerView extends FrameLayout {

    /**
     * Delay in milliseconds before the first automatic page turn and between later ones.
     */
    private static final long INTERVAL = 4000;

    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * setData replaces this list rather than changing it, and the adapter and the timer task both
     * read it.
     */
    private List<Banner> banners = new ArrayList<>();
    private boolean showTitle;
    /**
     * While this is false, startAutoScroll posts nothing, so setData before attachment leaves the
     * start to onAttachedToWindow.
     */
    private boolean attached;
    private float density;
    private OnItemClickListener onItemClickListener;

    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            int count = banners.size();
            if (count > 1) {
                // Wraps from the last page back to 0; with 3 banners the pages go 0, 1, 2, 0. The
                // task reposts itself to repeat, and it stops once there are fewer than two
                // banners.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    public interface OnItemClickListener {
        void onItemClick(View view, int position, Banner banner);
    }

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Cached once for dp(), so later density changes are not picked up.
        density = context.getResources().getDisplayMetrics().density;

        viewPager = new ViewPager(context);
        // The pager is added first, so the indicator row added after it draws on top.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        params.bottomMargin = dp(8);
        addView(indicatorLayout, params);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the dots in step with the page, whatever moved the pager.
                selectIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private int dp(float value) {
        return (int) (value * density + 0.5f);
    }

    public void setData(List<Banner> list, boolean showTitle) {
        this.showTitle = showTitle;
        // A fresh list, so later changes to the caller's list do not affect the pager. Null
        // entries are skipped, and a null list gives an empty carousel.
        banners = new ArrayList<>();
        if (list != null) {
            for (Banner banner : list) {
                if (banner != null) {
                    banners.add(banner);
                }
            }
        }
        // Setting a new adapter instead of calling notifyDataSetChanged makes ViewPager drop every
        // old page and return to page 0, which matches selectIndicator(0).
        viewPager.setAdapter(new BannerAdapter());
        createIndicators();
        selectIndicator(0);
        startAutoScroll();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private void createIndicators() {
        indicatorLayout.removeAllViews();
        int count = banners.size();
        // Fewer than two banners get no dots; selectIndicator then finds no children and does
        // nothing.
        if (count < 2) {
            return;
        }
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            indicatorLayout.addView(dot, params);
        }
    }

    private void selectIndicator(int position) {
        int count = indicatorLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            // Builds a new oval for every dot on every call: white for the selected position and
            // half-transparent white for the rest.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            indicatorLayout.getChildAt(i).setBackground(dot);
        }
    }

    private void startAutoScroll() {
        // Removes any pending post first, so repeated starts from setData, attachment and touch-up
        // never stack several timers.
        handler.removeCallbacks(autoScrollTask);
        if (attached && banners.size() > 1) {
            handler.postDelayed(autoScrollTask, INTERVAL);
        }
    }

    private void stopAutoScroll() {
        handler.removeCallbacks(autoScrollTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        // Removing the callback on detach stops the handler from running the task, and from
        // holding the view, after it leaves the window.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Sees touches before the pager does, so a held finger stops the timer and lifting it
        // restarts a full INTERVAL wait. The event is still passed on unchanged.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startAutoScroll();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The adapter calls this for each page it needs; position and banner are captured for the
     * click callback. A non-empty image URL takes priority over resId, and with neither the
     * ImageView stays empty.
     */
    private View createPage(final int position) {
        final Banner banner = banners.get(position);
        FrameLayout page = new FrameLayout(getContext());

        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (!TextUtils.isEmpty(banner.getImageUrl())) {
            ImageLoader2.getInstance().displayImage(banner.getImageUrl(), R.mipmap.bg_default_loading, imageView);
        } else if (banner.getResId() != 0) {
            imageView.setImageResource(banner.getResId());
        }
        page.addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        if (showTitle && !TextUtils.isEmpty(banner.getTitle())) {
            TextView titleView = new TextView(getContext());
            titleView.setText(banner.getTitle());
            titleView.setTextColor(Color.WHITE);
            titleView.setBackgroundColor(0x66000000);
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            // The 16dp bottom padding keeps the text above the dot row, which sits 8dp to 14dp
            // from the bottom.
            titleView.setPadding(dp(10), dp(4), dp(10), dp(16));
            page.addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM));
        }

        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position, banner);
                }
            }
        });
        return page;
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key returned by instantiateItem is the page view itself, so the two are compared
            // by identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = createPage(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are not recycled; createPage builds a new one when a position comes back into
            // the pager's offscreen range.
            container.removeView((View) object);
        }
    }
}
