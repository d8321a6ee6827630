/*
 * Shows a swipeable gallery of image URLs passed in the launching intent, with a title and a
 * "current/total" counter. newIntent packs the URL list, start index and title, and initData reads
 * them back, fills the counter and attaches PhotoPagerAdapter. The adapter builds one PhotoView
 * per position and keeps it in viewCache. A long press on a page asks SaveImagePresenter to save
 * an image, and the presenter gets the page on screen through getCurrentView.
 */
package com.teltedor.brasavik.app.main.info.design.detail.browse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseActivity;
import com.teltedor.brasavik.app.main.home.foreman.apply.FreeApplyActivity;
import com.teltedor.brasavik.view.ViewPagerFixed;
import com.brasavik.common.view.PhotoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PictureBrowUrlActivity extends BaseActivity implements PictureBrowseView {

    private SaveImagePresenter presenter;
    private ViewPagerFixed pager;
    private ImageView backView;
    private View freeDesignView;
    private TextView titleView;
    private TextView indexView;
    private TextView totalView;
    private ArrayList<String> urls;
    private int startPosition = 0;
    /**
     * Index of the page on screen, set only in onPageSelected; getCurrentView uses it to pick the
     * cached view.
     */
    private int currentPosition = 0;
    /**
     * Keys are positions as decimal strings, for example "0" and "2". Entries are put but never
     * removed, so a position that comes back reuses its PhotoView. getCurrentView and destroyItem
     * look up views by the same key form.
     */
    private Map<String, PhotoView> viewCache;
    private Context activity;
    private String title;

    /**
     * The keys "position", "data" and "title" must match the ones initData reads, or the gallery
     * opens empty or at page 0.
     */
    public static Intent newIntent(Context context, String title, ArrayList<String> urls, int currentPos) {
        Intent intent = new Intent(context, PictureBrowUrlActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("position", currentPos);
        bundle.putStringArrayList("data", urls);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View getCurrentView() {
        // Returns null when the page at currentPosition has not been instantiated yet, because
        // HashMap.get gives null for a missing key.
        PhotoView view = viewCache.get(String.valueOf(currentPosition));
        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras, urls stays null; the adapter then reports 0 pages and the counter is not
        // filled.
        if (bundle != null) {
            startPosition = bundle.getInt("position");
            urls = bundle.getStringArrayList("data");
            title = bundle.getString("title");
        }
        if (urls != null && urls.size() > 0) {
            // The counter is 1-based: with 5 URLs and startPosition 2 it shows "3" and "/5".
            totalView.setText("/" + urls.size());
            indexView.setText("" + (startPosition + 1));
            titleView.setText(TextUtils.isEmpty(title) ? "" : title);
        }
        // The cache must exist before the adapter is attached, because instantiateItem reads and
        // writes it.
        viewCache = new HashMap<>();
        presenter = new SaveImagePresenter(this, this);
        pager.setAdapter(new PhotoPagerAdapter());
        pager.setCurrentItem(startPosition);
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    protected void saveState(Bundle savedInstanceState) {

    }

    @Override
    protected void setupHeader() {
        // The layout must be set here, before any findViewById call; initData later uses these
        // views, so this step has to run first.
        setContentView(R.layout.activity_picbrow_url);
        activity = this;
        backView = (ImageView) findViewById(R.id.picbrow_backimg);
        pager = (ViewPagerFixed) findViewById(R.id.picbrow_viewpager);
        freeDesignView = findViewById(R.id.picbrw_free_design);
        titleView = (TextView) findViewById(R.id.picbrow_title);
        indexView = (TextView) findViewById(R.id.picbrow_pic_current_num);
        totalView = (TextView) findViewById(R.id.picbrow_pic_num);
    }

    @Override
    protected void setupViews() {
        backView.setOnClickListener(clickListener);
        freeDesignView.setOnClickListener(clickListener);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the counter 1-based: selecting the third page gives position 2 and shows
                // "3".
                currentPosition = position;
                indexView.setText("" + (currentPosition + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void setupListeners() {
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.picbrw_free_design:
                    FreeApplyActivity.start(PictureBrowUrlActivity.this, 31, "免费设计");
                    break;
                case R.id.picbrow_backimg:
                    // The back icon just closes the gallery.
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 加载图片的adapter
     */
    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A null list counts as zero pages, so the pager shows nothing instead of failing.
            return urls != null ? urls.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the PhotoView itself, returned from instantiateItem, so an
            // identity check is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final String url = urls.get(position);
            PhotoView view;
            final String key = String.valueOf(position);
            // A cached view already has its long-click listener, so the listener is attached only
            // once, when the view is created.
            if (viewCache.containsKey(key)) {
                view = viewCache.get(key);
            } else {
                view = new PhotoView(PictureBrowUrlActivity.this);
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Saves the page at currentPosition, read through getCurrentView, not
                        // necessarily the view passed in as v.
                        presenter.saveImage();
                        return true;
                    }
                });

                viewCache.put(key, view);
            }
            // destroyItem removes the view from the container, so a cached view is not added twice
            // while it is still attached.
            container.addView(view);
            // Loads the image again each time the page is instantiated, even for a cached view,
            // with the failure icon as fallback.
            ImageLoader2.getInstance().display(url, R.mipmap.icon_loading_failed, view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Despite its name, this holds the position key, not a URL.
            String url = String.valueOf(position);
            PhotoView view = viewCache.get(url);
            // The view is only detached; it stays in viewCache for reuse.
            container.removeView(view);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the call in onResume so the statistics service can time how long this page
        // is visible.
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
}
