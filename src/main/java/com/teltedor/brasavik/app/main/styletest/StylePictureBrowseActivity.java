/*
 * Shows one of six fixed sets of bundled pictures in a swipeable pager and keeps the title set to
 * "current/total". The set is chosen by the "position" extra that start() puts into the Intent.
 * initData uses the pager and title that setupHeader assigns, so it relies on setupHeader running
 * first. The adapter reads picIds from the activity, and picIds is set before setAdapter.
 */
package com.teltedor.brasavik.app.main.styletest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseActivity;
import com.teltedor.brasavik.view.ViewPagerFixed;
import com.teltedor.brasavik.view.ZoomImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StylePictureBrowseActivity extends BaseActivity {

    private ImageView backButton;
    private TextView titleView;
    private ViewPagerFixed viewPager;

    private List<Integer> picIds;
    private int position;

    /**
     * "position" picks the picture set, not a page within a set; paging always starts at the first
     * picture.
     */
    public static void start(Context context, int position) {
        Intent intent = new Intent(context, StylePictureBrowseActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle saveInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing bundle or missing key leaves position at 0, which selects the first set.
            position = bundle.getInt("position", 0);
        }
        // Values 0 to 5 select sets of 9, 8, 8, 7, 8 and 7 pictures. Any other value gives an
        // empty list, so the pager has no pages.
        switch (position) {
            case 0: {
                Integer[] ids = {R.mipmap.pic_a_1, R.mipmap.pic_a_2, R.mipmap.pic_a_3, R.mipmap.pic_a_4, R.mipmap.pic_a_5, R.mipmap.pic_a_6, R.mipmap.pic_a_7, R.mipmap.pic_a_8, R.mipmap.pic_a_9};
                // Arrays.asList returns a fixed-size list backed by the array; the adapter only
                // reads from it.
                picIds = Arrays.asList(ids);
            }
            break;
            case 1: {
                Integer[] ids = {R.mipmap.pic_b_1, R.mipmap.pic_b_2, R.mipmap.pic_b_3, R.mipmap.pic_b_4, R.mipmap.pic_b_5, R.mipmap.pic_b_6, R.mipmap.pic_b_8, R.mipmap.pic_b_9};
                picIds = Arrays.asList(ids);
            }
            break;
            case 2: {
                Integer[] ids = {R.mipmap.pic_c_1, R.mipmap.pic_c_2, R.mipmap.pic_c_3, R.mipmap.pic_c_4, R.mipmap.pic_c_5, R.mipmap.pic_c_6, R.mipmap.pic_c_7, R.mipmap.pic_c_8};
                picIds = Arrays.asList(ids);
            }
            break;
            case 3: {
                Integer[] ids = {R.mipmap.pic_d_1, R.mipmap.pic_d_2, R.mipmap.pic_d_3, R.mipmap.pic_d_4, R.mipmap.pic_d_5, R.mipmap.pic_d_6,R.mipmap.pic_d_7};
                picIds = Arrays.asList(ids);
            }
            break;
            case 4: {
                Integer[] ids = {R.mipmap.pic_e_1, R.mipmap.pic_e_2, R.mipmap.pic_e_3, R.mipmap.pic_e_4, R.mipmap.pic_e_5, R.mipmap.pic_e_6, R.mipmap.pic_e_7, R.mipmap.pic_e_8};
                picIds = Arrays.asList(ids);
            }
            break;
            case 5:  {
                Integer[] ids = {R.mipmap.pic_f_1, R.mipmap.pic_f_2, R.mipmap.pic_f_3, R.mipmap.pic_f_4, R.mipmap.pic_f_5, R.mipmap.pic_f_6, R.mipmap.pic_f_7};
                picIds = Arrays.asList(ids);
            }
            break;
            default:
                picIds = new ArrayList<>();
                break;
        }

        ImagePagerAdapter adapter = new ImagePagerAdapter();
        adapter.setListener(new PageSelectListener() {
            @Override
            public void onPageSelected(int i) {
                // Converts the zero-based page to a one-based label: page 2 in a set of 9 shows
                // "3/9".
                titleView.setText((i + 1) + "/" + picIds.size());
            }
        });
        // Keeps up to two pages on each side of the current one alive instead of recreating them
        // on every swipe.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void saveState(Bundle saveInstanceState) {

    }

    @Override
    protected void setupHeader() {
        setContentView(R.layout.activity_style_picture_browse);
        viewPager = (ViewPagerFixed) findViewById(R.id.picbrow_viewpager);
        backButton = (ImageView) findViewById(R.id.img_back);
        titleView = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    protected void setupViews() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void setupListeners() {

    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    /**
     * Creates a new ZoomImageView for each page and reports the primary page through the listener.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private PageSelectListener listener;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ZoomImageView imageView = new ZoomImageView(StylePictureBrowseActivity.this);
            imageView.setImageResource(picIds.get(position));
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The view itself is returned as the page key, which is why isViewFromObject compares
            // the two by identity.
            container.addView(imageView, 0);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * ViewPager can call this more than once for the same page, so the listener may repeat a
         * position; rewriting the title with the same text is harmless.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            if (listener != null)
                listener.onPageSelected(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            // Reads the activity's picIds, which initData sets before the adapter is attached.
            return picIds.size();
        }

        public void setListener(PageSelectListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Callback the adapter uses to report the primary page index, zero-based.
     */
    public interface PageSelectListener {
        void onPageSelected(int position);
    }
}
