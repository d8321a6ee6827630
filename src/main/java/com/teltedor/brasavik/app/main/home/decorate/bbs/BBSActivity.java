/*
 * Hosts a four-tab community screen. BBSPresenter loads tab groups and calls back showTabs,
 * showError or showContent. showTabs builds one BBSListFragment per tab, passes each its group id,
 * and hands them to a LearnPagerAdapter. Tabs and pager stay in step in both directions: tapping a
 * tab sets the pager item, and each page selection re-highlights the matching tab and slides the
 * scrollbar under it. The presenter is started and stopped alongside the activity's onStart and
 * onStop.
 */
package com.teltedor.brasavik.app.main.home.decorate.bbs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseActivity;
import com.teltedor.brasavik.app.main.home.decorate.bbs.post.PostBBSActivity;
import com.teltedor.brasavik.app.main.home.decorate.learn.LearnPagerAdapter;
import com.teltedor.brasavik.model.TabGroup;
import com.teltedor.brasavik.util.DisplayUtil;

import java.util.List;

public class BBSActivity extends BaseActivity implements View.OnClickListener, BBSView {
    private BBSPresenter presenter;

    private View scrollbar;
    /**
     * Both arrays have length 4, matching the four tab views found in initViews and the four
     * pages. showTabs uses tabFragments.length as the number of groups it needs.
     */
    private TextView[] tabViews = new TextView[4];
    private Fragment[] tabFragments = new Fragment[4];
    private ViewPager viewPager;

    /**
     * tabWidth is a quarter of the screen width, and tabOffset is the inset that centres the
     * scrollbar within one tab. The scrollbar's left margin is always tabWidth * page + tabOffset.
     */
    private int tabWidth;
    private int tabOffset;

    public static void start(Context context) {
        context.startActivity(new Intent(context, BBSActivity.class));
    }

    @Override
    protected void initState(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_bbs);

        tabViews[0] = (TextView) findViewById(R.id.bbs_tab_1);
        tabViews[1] = (TextView) findViewById(R.id.bbs_tab_2);
        tabViews[2] = (TextView) findViewById(R.id.bbs_tab_3);
        tabViews[3] = (TextView) findViewById(R.id.bbs_tab_4);

        scrollbar = findViewById(R.id.bbs_tab_scrollbar);

        viewPager = (ViewPager) findViewById(R.id.bbs_viewpager);

        // The publish button opens PostBBSActivity through onClick.
        findViewById(R.id.imgBtn_public_topic).setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        viewPager.addOnPageChangeListener(pageChangeListener);

        for (TextView textView: tabViews) {
            textView.setOnClickListener(tabClickListener);
        }

        tipContentView.setOnClickListener(retryListener);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleText("社区");
        viewPager.setVisibility(View.VISIBLE);
        tipContentView.setVisibility(View.GONE);

        // Example: on a 1080 px wide screen, tabWidth = 1080 / 4 = 270 px.
        tabWidth = DisplayUtil.getScreenWidth() / 4;

        // With four pages, a limit of 3 keeps every page's fragment alive whichever page is
        // showing.
        viewPager.setOffscreenPageLimit(3);

        presenter = new BBSPresenter(this, this);
        // presenter must be set here before onStart, retryListener or onStop dereference it.
        presenter.loadTabs();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollbar.getLayoutParams();
        // center the 68dp scrollbar under its tab
        tabOffset = (int) ((tabWidth - 68.0F * DisplayUtil.getDensity()) / 2.0F);
        // Example: with tabWidth 270 at density 3, the scrollbar is 204 px wide, so tabOffset =
        // (270 - 204) / 2 = 33 px for the first tab.
        params.leftMargin = tabOffset;
        scrollbar.setLayoutParams(params);
    }

    @Override
    protected void initOther() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBtn_public_topic:
                startActivity(new Intent(this, PostBBSActivity.class));
                break;
        }
    }

    @Override
    public void showError(String error) {
        // On failure the pager is hidden and the tip view shown. Tapping the tip view calls
        // loadTabs again through retryListener.
        viewPager.setVisibility(View.GONE);
        tipContentView.setVisibility(View.VISIBLE);
        showToast(error);
    }

    @Override
    public void showContent() {
        viewPager.setVisibility(View.VISIBLE);
        tipContentView.setVisibility(View.GONE);
    }

    @Override
    public void showTabs(List<TabGroup> tabs) {
        // Fewer than four groups is treated as bad data: only a toast is shown, and the pager
        // keeps whatever adapter it had. Groups beyond the fourth are ignored.
        if (tabs.size() < tabFragments.length) {
            showToast("网络数据错误.");
        } else {
            int counts = tabFragments.length;
            TabGroup group;
            for (int i = 0; i < counts; i++) {
                group = tabs.get(i);
                // Each tab gets a new fragment whose only argument is its group id under
                // "group_id".
                tabFragments[i] = new BBSListFragment();

                tabViews[i].setText(group.getName());

                Bundle args = new Bundle();
                args.putLong("group_id", group.getId());
                tabFragments[i].setArguments(args);
            }
            viewPager.setAdapter(new LearnPagerAdapter(getSupportFragmentManager(), tabFragments));
            // The first tab is highlighted by hand because the pager starts on page 0 without a
            // page change reaching onPageSelected.
            tabViews[0].setSelected(true);
        }
    }

    public void showToast(String msg) {
        showMessage(msg);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onStart() {
        // presenter.start() runs before super.onStart(), and presenter.stop() before
        // super.onStop(). Both rely on initData having set presenter.
        presenter.start();
        super.onStart();
    }

    @Override
    protected void onStop() {
        presenter.stop();
        super.onStop();
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (tabViews != null) {
                // Clearing every tab first leaves exactly one tab selected. Example: selecting
                // page 2 with the numbers above gives leftMargin = 270 * 2 + 33 = 573 px.
                resetTabs();
                tabViews[position].setSelected(true);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollbar.getLayoutParams();
                params.leftMargin = tabWidth * position + tabOffset;
                scrollbar.setLayoutParams(params);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.loadTabs();
        }
    };

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An id outside the four tabs keeps index 0, the first page.
            int index = 0;
            switch (v.getId()) {
                case R.id.bbs_tab_1:
                    break;
                case R.id.bbs_tab_2:
                    index = 1;
                    break;
                case R.id.bbs_tab_3:
                    index = 2;
                    break;
                case R.id.bbs_tab_4:
                    index = 3;
                    break;
            }
            // The jump is unanimated. When the page actually changes, the pager calls
            // onPageSelected, which moves the highlight and the scrollbar.
            viewPager.setCurrentItem(index, false);
        }
    };

    private void resetTabs() {
        if (tabViews != null) {
            for (TextView textView : tabViews) {
                textView.setSelected(false);
            }
        }
    }
}
