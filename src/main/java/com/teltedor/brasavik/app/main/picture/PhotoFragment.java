/*
 * Hosts three picture pages in a ViewPager under a row of three tab views that track the current
 * page. Tapping a tab switches the pager, and a page change clears every tab's selected state
 * before selecting the matching one. The pages and adapter are only created in loadData. When the
 * status bar is translucent, the title bar is padded down by the status bar height after its first
 * layout.
 */
package com.teltedor.brasavik.app.main.picture;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseFragment;
import com.teltedor.brasavik.app.main.home.pano.PanoFragment;
import com.teltedor.brasavik.app.main.picture.photocase.PhotoCaseFragment;
import com.teltedor.brasavik.app.main.picture.picturesingle.PhotoSingleFragment;
import com.teltedor.brasavik.designer.view.home.DesignCaseFragment;
import com.brasavik.common.framework.BaseApplication;
import com.brasavik.common.utils.WindowUtils;

public class PhotoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The indices match the pager pages. Tab 0 is page 0, tab 1 (photo_case_rl) is page 1, and tab
     * 2 (photo_single_rl) is page 2.
     */
    private RelativeLayout[] tabViews = new RelativeLayout[3];
    private Fragment[] pages = new Fragment[3];
    private ViewPager viewPager;

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int position) {

        }

        @Override
        public void onPageSelected(int position) {
            // All tabs are deselected first, so exactly one tab ends up selected after each page
            // change.
            tryLazyLoad();
            tabViews[position].setSelected(true);
        }
    };

    private void tryLazyLoad() {
        if (tabViews != null) {
            for (RelativeLayout tv : tabViews) {
                tv.setSelected(false);
            }
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View ret = inflater.inflate(R.layout.fragment_photo_new, container, false);
        tabViews[0] = (RelativeLayout) ret.findViewById(R.id.rl_example);
        tabViews[1] = (RelativeLayout) ret.findViewById(R.id.photo_case_rl);
        tabViews[2] = (RelativeLayout) ret.findViewById(R.id.photo_single_rl);
        viewPager = (ViewPager) ret.findViewById(R.id.photo_content_vp);
        if (BaseApplication.statusBarTranslucent) {
            final ViewGroup titleLayout = (ViewGroup) ret.findViewById(R.id.gp_title);
            // The listener removes itself on its first call, so the padding is applied once, after
            // the title layout exists.
            titleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    titleLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    titleLayout.setPadding(0, WindowUtils.getStatusBarHeight(getContext()), 0, 0);
                }
            });
        }
        return ret;
    }

    @Override
    protected void initViews() {
        for (RelativeLayout tv : tabViews) {
            tv.setOnClickListener(this);
        }
        viewPager.addOnPageChangeListener(pageListener);
    }

    @Override
    protected void initData(Bundle saved) {
    }

    @Override
    protected void loadData() {
        pages[0] = new PhotoSingleFragment();
        pages[1] = new DesignCaseFragment();
        pages[2] = new PanoFragment();
        viewPager.setAdapter(new PhotoPagerAdapter(getChildFragmentManager(), pages));
        // A limit of 2 on each side of the current page keeps all three pages created while the
        // user switches between them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
        tabViews[0].setSelected(true);
    }

    @Override
    protected void saveState(Bundle out) {

    }

    @Override
    public void onClick(View v) {
        int pos;
        // Any id other than the two named tabs, including rl_example, falls to page 0.
        // setCurrentItem with false jumps without the smooth scroll.
        switch (v.getId()) {
            case R.id.photo_single_rl:
                pos = 2;
                break;
            case R.id.photo_case_rl:
                pos = 1;
                break;
            default:
                pos = 0;
                break;
        }
        viewPager.setCurrentItem(pos, false);
    }

    private class PhotoPagerAdapter extends FragmentPagerAdapter {
        private Fragment[] fragments;

        private PhotoPagerAdapter(FragmentManager fm, Fragment[] fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Besides returning the page, asking for position 1 or 2 sets a static dropDownEnabled
            // flag on a fragment class.
            if (position == 1) {
                PhotoCaseFragment.dropDownEnabled = true;
            } else if (position == 2) {
                PhotoSingleFragment.dropDownEnabled = true;
            }
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }
}
