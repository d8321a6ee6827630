/*
 * Shows a three-page learning screen. A pager holds three LearnListViews, each filled with a fixed
 * list of icon-and-label items, under three tab labels and a sliding indicator bar. The start
 * overloads optionally pass "first", the page to open, and "second", the position to set in that
 * page's list. Page scrolling moves the indicator in proportion to the scroll. Tab taps switch the
 * pager to the matching page. Both tab taps and page selection clear every tab's selected state
 * before marking the current one.
 */
package com.teltedor.brasavik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.model.CalculatorItem;
import com.teltedor.brasavik.util.DisplayUtil;
import com.teltedor.brasavik.view.CustomViewPager;
import com.teltedor.brasavik.view.LearnListView;

import java.util.ArrayList;
import java.util.List;

public class LearnDecorationActivity extends BaseActivity {
    CustomViewPager viewPager;
    /**
     * Fixed at three entries. getCount, the tab loops and the screen-width division by 3 all rely
     * on there being three pages.
     */
    LearnListView[] listViews = new LearnListView[3];
    TextView[] tabViews = new TextView[3];
    View scrollbar;
    /**
     * The indicator's left margin while the first page is fully shown. Every later position adds
     * whole or partial tab widths to it.
     */
    int offset;
    int tabWidth;
    private int firstIndex;
    private int secondIndex;

    public static void start(Context context) {
        Intent intent = new Intent(context, LearnDecorationActivity.class);
        context.startActivity(intent);
    }

    /**
     * Passes only the page index. "second" is absent, so initData reads position 0.
     */
    public static void start(Context context, int first) {
        Intent intent = new Intent(context, LearnDecorationActivity.class);
        intent.putExtra("first", first);
        context.startActivity(intent);
    }

    public static void start(Context context, int first, int second) {
        Intent intent = new Intent(context, LearnDecorationActivity.class);
        intent.putExtra("first", first);
        intent.putExtra("second", second);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_learn_decoration);
        tabViews[0] = (TextView) findViewById(R.id.learn_decoration_tab_1);
        tabViews[1] = (TextView) findViewById(R.id.learn_decoration_tab_2);
        tabViews[2] = (TextView) findViewById(R.id.learn_decoration_tab_3);
        scrollbar = findViewById(R.id.learn_decoration_tab_scrollbar);
        viewPager = (CustomViewPager) findViewById(R.id.learn_decoration_viewpager);
    }

    @Override
    protected void initListener() {
        viewPager.addOnPageChangeListener(pageChangeListener);
        for (TextView tabView : tabViews) {
            tabView.setOnClickListener(tabClickListener);
        }
    }

    @Override
    protected void setupContent() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleText("学装修");
        // getInt returns 0 for a missing key, so opening without extras shows page 0 at list
        // position 0.
        firstIndex = 0;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            firstIndex = bundle.getInt("first");
            secondIndex = bundle.getInt("second");
        }

        listViews[0] = new LearnListView(this);
        listViews[1] = new LearnListView(this);
        listViews[2] = new LearnListView(this);

        List<CalculatorItem> firstItems = new ArrayList<>();
        firstItems.add(new CalculatorItem(R.mipmap.icon_learn_fangchan, "房产"));
        firstItems.add(new CalculatorItem(R.mipmap.icon_learn_shoufang, "收房"));
        firstItems.add(new CalculatorItem(R.mipmap.icon_learn_xuangongsi, "选公司"));
        firstItems.add(new CalculatorItem(R.mipmap.icon_learn_sheji, "设计"));
        firstItems.add(new CalculatorItem(R.mipmap.icon_learn_yusuan, "预算"));
        firstItems.add(new CalculatorItem(R.mipmap.icon_learn_fengshui, "风水"));
        listViews[0].setLearnAdapter(firstItems);

        List<CalculatorItem> secondItems = new ArrayList<>();
        secondItems.add(new CalculatorItem(R.mipmap.icon_learn_cailiao, "材料"));
        secondItems.add(new CalculatorItem(R.mipmap.icon_learn_kaigong, "开工"));
        secondItems.add(new CalculatorItem(R.mipmap.icon_learn_chaigai, "拆改"));
        secondItems.add(new CalculatorItem(R.mipmap.icon_learn_shuidian, "水电"));
        secondItems.add(new CalculatorItem(R.mipmap.icon_learn_niwa, "泥瓦"));
        secondItems.add(new CalculatorItem(R.mipmap.icon_learn_mugong, "木工"));
        secondItems.add(new CalculatorItem(R.mipmap.icon_learn_youqi, "油漆"));
        secondItems.add(new CalculatorItem(R.mipmap.icon_learn_anzhuang, "安装"));
        secondItems.add(new CalculatorItem(R.mipmap.icon_learn_yanshou, "验收"));
        listViews[1].setLearnAdapter(secondItems);

        List<CalculatorItem> thirdItems = new ArrayList<>();
        thirdItems.add(new CalculatorItem(R.mipmap.icon_learn_baojie, "保洁"));
        thirdItems.add(new CalculatorItem(R.mipmap.icon_learn_ruanzhuang, "软装"));
        thirdItems.add(new CalculatorItem(R.mipmap.icon_learn_ruzhu, "入住"));
        listViews[2].setLearnAdapter(thirdItems);

        // For a 1080 px wide screen, each tab is 360 px wide.
        tabWidth = DisplayUtil.getScreenWidth() / 3;

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) scrollbar.getLayoutParams();
        // Half of what remains of a tab after subtracting 68 dp in pixels. At 1080 px width and
        // density 3.0, that is (360 - 204) / 2 = 78 px.
        offset = (int) ((tabWidth - 68.0F * DisplayUtil.getDensity()) / 2.0F);
        lp.leftMargin = offset;
        scrollbar.setLayoutParams(lp);

        viewPager.setAdapter(pagerAdapter);
        // Only indices below 3 move the pager and set the list position. Larger values leave the
        // pager on page 0.
        if (firstIndex < listViews.length) {
            viewPager.setCurrentItem(firstIndex);
            listViews[firstIndex].setPosition(secondIndex);
        }
    }

    @Override
    protected void initState(Bundle savedInstanceState) {

    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) scrollbar.getLayoutParams();
            // Moves the bar continuously with the scroll. For example, halfway from page 0 to page
            // 1 gives 78 + 360 * 0.5 = 258 px, and page 2 fully shown gives 78 + 720 = 798 px.
            lp.leftMargin = (int) (offset + tabWidth * (position + positionOffset));
            scrollbar.setLayoutParams(lp);
        }

        @Override
        public void onPageSelected(int position) {
            // Clears all tabs first so only the newly selected page's tab stays marked.
            resetTabs();
            tabViews[position].setSelected(true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    /**
     * Reuses the same three prebuilt views rather than creating new pages. instantiateItem adds
     * the view and returns it as its own key. isViewFromObject can therefore compare by identity.
     * destroyItem only detaches the view, so the view stays available for the next
     * instantiateItem.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return listViews.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(listViews[position]);
            return listViews[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(listViews[position]);
        }
    };

    /**
     * Finds the tapped tab by identity in tabViews, moves the pager to the same index and marks
     * that tab.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            resetTabs();
            for (int i = 0; i < tabViews.length; i++) {
                TextView tabView = tabViews[i];
                if (tabView == v) {
                    viewPager.setCurrentItem(i);
                    tabView.setSelected(true);
                    break;
                }
            }
        }
    };

    /**
     * Clears the selected state on every tab. Callers then mark the tab for the current page.
     */
    final void resetTabs() {
        if (tabViews != null) {
            for (TextView tabView : tabViews) {
                tabView.setSelected(false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.baidu.mobstat.e.a(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.baidu.mobstat.e.b(this);
    }
}
