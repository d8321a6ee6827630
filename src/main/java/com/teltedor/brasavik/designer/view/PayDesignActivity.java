/*
 * Hosts a two-page pager, a CustomRequirementsFragment page and a DesignerListFragment page, with
 * tab titles from a string array. A share button appears while the second page is selected.
 * initViews builds the title bar, share popup, tabs and pager, and pads the root below a
 * translucent status bar when one is used. initData adds the page listener that toggles the share
 * button. Back closes the page only when isBackAllowed permits.
 */
package com.teltedor.brasavik.designer.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.main.finddesigner.DesignerListFragment;
import com.teltedor.brasavik.designer.view.home.CustomRequirementsFragment;
import com.teltedor.brasavik.network.SharePopup;
import com.brasavik.common.framework.BaseActivity;
import com.brasavik.common.framework.BaseApplication;
import com.brasavik.common.framework.TitleBarViews;
import com.brasavik.common.utils.WindowUtils;
import com.brasavik.common.view.tablayout.DachshundTabLayout;
import com.brasavik.common.view.tablayout.indicators.TabIndicator;

import java.util.Locale;

public class PayDesignActivity extends BaseActivity implements
        View.OnClickListener {

    private ViewPager viewPager;
    private DachshundTabLayout tabLayout;
    private String[] titles;


    private SharePopup shareHelper;
    /**
     * Formats the share address with the "list" segment and shares it with a fixed icon, title and
     * description, then hides the popup.
     */
    private SharePopup.OnShareListener shareListener = new SharePopup.OnShareListener() {
        @Override
        public void onClick(View v) {
            String url = String.format(Locale.getDefault(), "http://designer.homeapp.example/share/%s.html", "list");
            shareHelper.shareWithIcon(url, R.mipmap.icon_share_default, "家居宝设计师合辑", "设计大咖云集，定制专属你的好设计");
            shareHelper.hidePopup();
        }
    };
    private RelativeLayout titleView;
    private ImageView ivShare;

    public static final void start(Context context) {
        Intent intent = new Intent(context, PayDesignActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_pay_design;
    }

    @Override
    protected void initViews() {
        // The array length sets the page count in PayPagerAdapter, so it must be loaded before the
        // adapter is attached.
        titles = getResources().getStringArray(R.array.array_pay_design_title);
        findViewById(R.id.iv_back).setOnClickListener(this);
        shareHelper = new SharePopup(this);
        shareHelper.setOnShareListener(shareListener);
        titleView = findViewById(R.id.gp_titleview);
        // The button is added with this activity as its listener, and that listener is then
        // replaced so a tap opens the share popup. It starts hidden because the pager opens on
        // page 0.
        ivShare = TitleBarViews.addRightImageButton(this, titleView, R.mipmap.icon_share, this);
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareHelper.showPopup();
            }
        });
        ivShare.setVisibility(View.GONE);
        tabLayout = (DachshundTabLayout) findViewById(R.id.tabLayout_pay_design);
        viewPager = (ViewPager) findViewById(R.id.vp_pay_design);

        viewPager.setAdapter(
                new PayPagerAdapter(getSupportFragmentManager()));
        tabLayout.setTabGravity(1);
        // The adapter is attached before the tabs are linked to the pager, so the tabs take their
        // titles from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setAnimatedIndicator(new TabIndicator(tabLayout));
        tabLayout.setTabChildWidth(getResources().getDimensionPixelOffset(
                R.dimen.tab_width));


        // Leave room for the translucent status bar
        if (BaseApplication.statusBarTranslucent) {
            final ViewGroup rootLayout = (ViewGroup) findViewById(R.id.gp_root);
            ViewTreeObserver vto = rootLayout.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on the first layout, so the status-bar height is
                    // added as top padding only once rather than on every layout pass.
                    rootLayout.getViewTreeObserver()
                            .removeGlobalOnLayoutListener(this);
                    rootLayout.setPadding(0,
                            WindowUtils.getStatusBarHeight(PayDesignActivity.this),
                            0,
                            0);
                }
            });
        }
    }

    @Override
    protected void initData() {
        // Only onPageSelected acts, and the scroll callbacks are left empty.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageSelected(int position) {
                // The share button is only shown on the second page
                if (position == 0){

                    // Position 0 hides the button. A position above 1 leaves it as it was.
                    ivShare.setVisibility(View.GONE);
                }
                if (position == 1) {
                    ivShare.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_topl_img:
            case R.id.iv_back:
                // Both the title back icon and the layout's back view close the page only when
                // isBackAllowed permits.
                if (isBackAllowed()){
                    finishPage();
                }
                break;
        }

    }

    public class PayPagerAdapter extends FragmentStatePagerAdapter {

        public PayPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gets the requirements fragment and every other position gets the designer
            // list. A new fragment is created on each call, and FragmentStatePagerAdapter calls
            // getItem whenever a page has no saved instance.
            if (position == 0) {

                return new CustomRequirementsFragment();
            } else {

                return new DesignerListFragment();

            }
        }

        @Override
        public int getCount() {
            // The page count equals the number of titles, so one more title adds a page that shows
            // DesignerListFragment.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
