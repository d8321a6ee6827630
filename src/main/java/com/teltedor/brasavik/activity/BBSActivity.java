/*
 * Shows the community screen as four tabbed pages in a ViewPager, with four tab labels and a
 * sliding bar under them. initView binds the views, initListener wires the pager, tab and tip-area
 * listeners, and initData sizes the bar and asks BbsPresenter to load. The presenter reports back
 * through the BbsView callbacks showGroups, showContent and showError. onStart and onStop use the
 * presenter that initData creates, so it must exist by then.
 */
package com.teltedor.brasavik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.b.q;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.activity.BbsView;
import com.teltedor.brasavik.adapter.BbsPagerAdapter;
import com.teltedor.brasavik.fragment.BbsGroupFragment;
import com.teltedor.brasavik.model.BbsGroup;
import com.teltedor.brasavik.presenter.BbsPresenter;
import com.teltedor.brasavik.util.DisplayUtil;

import java.util.List;

public class BBSActivity extends BaseActivity implements BbsView {

    ViewPager viewPager;

    /**
     * One fragment slot per tab; the length of 4 matches the four tab views and the divide-by-four
     * in initData, and showGroups fills every slot.
     */
    private q[] fragments = new q[4];
    TextView[] tabs = new TextView[4];
    View scrollbar;
    int tabWidth;   // 每个 tab 占一屏宽度的 1/4
    int scrollbarOffset;    // scollbar 偏移

    BbsPresenter presenter;

    // -------- 事件监听器 --------
    // 页面更换监听
    private ViewPager.f pageChangeListener = new BbsPageChangeListener(this);

    /**
     * Attached to tipContentLayout in initListener, the area shown by showError.
     */
    private View.OnClickListener headerClickListener = new BbsHeaderClickListener(this);
    // tab 点击监听
    private View.OnClickListener tabClickListener = new BbsTabClickListener(this);

    /**
     * Launches this screen from any Context with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BBSActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Every view field is bound here, so initListener and initData, which dereference them,
        // must run after this.
        setContentView(R.layout.activity_bbs);
        tabs[0] = (TextView) findViewById(R.id.bbs_tab_1);
        tabs[1] = (TextView) findViewById(R.id.bbs_tab_2);
        tabs[2] = (TextView) findViewById(R.id.bbs_tab_3);
        tabs[3] = (TextView) findViewById(R.id.bbs_tab_4);
        scrollbar = findViewById(R.id.bbs_tab_scrollbar);
        viewPager = (ViewPager) findViewById(R.id.bbs_viewpager);
    }

    @Override
    protected void initListener() {
        // 注册监听器
        viewPager.a(pageChangeListener);
        // All four tabs share one listener instance.
        for (TextView textView : tabs) {
            textView.setOnClickListener(tabClickListener);
        }
        tipContentLayout.setOnClickListener(headerClickListener);
    }

    @Override
    protected void onReady() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleText("社区");
        viewPager.setVisibility(View.VISIBLE);
        // Starts with the pager visible and the tip hidden, the same state showContent sets.
        tipContentLayout.setVisibility(View.GONE);

        // Each tab gets a quarter of the screen width, e.g. 1080 px gives 270 px.
        tabWidth = DisplayUtil.getScreenWidth() / 4;
        // A limit of 3 with four pages keeps every page alive, so switching tabs does not rebuild
        // fragments.
        viewPager.setOffscreenPageLimit(fragments.length - 1);
        presenter = new BbsPresenter(this, this);
        // Results come back through showGroups or showError.
        presenter.load();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollbar.getLayoutParams();
        // Centres a 68 dp span inside the first tab: with 270 px per tab and density 3.0 that span
        // is 204 px, so the margin is (270 - 204) / 2 = 33 px; the int cast truncates, and a tab
        // narrower than the span gives a negative margin.
        scrollbarOffset = (int) ((tabWidth - DisplayUtil.getDensity() * 68) / 2.0f);
        params.leftMargin = scrollbarOffset;
        scrollbar.setLayoutParams(params);
    }

    @Override
    protected void onRestore(Bundle savedInstanceState) {

    }

    /**
     * Deselects every tab label before a new one is marked selected.
     */
    final void clearTabSelection() {
        if (tabs != null) {
            for (TextView textView : tabs) {
                textView.setSelected(false);
            }
        }
    }

    @Override
    public void showGroups(List<BbsGroup> groups) {
        // Fewer than four groups counts as bad data: a toast is shown and no adapter is set,
        // leaving the pager empty. Groups beyond the fourth are ignored.
        if (groups.size() < fragments.length) {
            showText("网络数据错误.");
        } else {
            for (int i = 0, size = fragments.length; i < size; i++) {
                BbsGroup group = groups.get(i);
                fragments[i] = new BbsGroupFragment();
                tabs[i].setText(group.getName());
                Bundle data = new Bundle();
                // Each fragment receives its group's id under the key group_id.
                data.putLong("group_id", group.getId());
                fragments[i].b(data);
            }
            // The adapter is set only after all four fragments exist, then the first tab is
            // highlighted to match page 0.
            viewPager.setAdapter(new BbsPagerAdapter(this.f(), fragments));
            tabs[0].setSelected(true);
        }
    }

    @Override
    public void showContent() {
        viewPager.setVisibility(View.VISIBLE);
        tipContentLayout.setVisibility(View.GONE);
    }

    @Override
    public void showError(String info) {
        // Swaps the pager for the tip area and also shows the message as a toast.
        viewPager.setVisibility(View.GONE);
        tipContentLayout.setVisibility(View.VISIBLE);
        showText(info);
    }

    @Override
    protected void onStart() {
        // The presenter starts before the superclass call, and onStop likewise stops it first.
        presenter.start();
        super.onStart();
    }

    @Override
    protected void onStop() {
        presenter.stop();
        super.onStop();
    }

    /**
     * Messages go to the base class toast.
     */
    public void showText(String info) {
        showToast(info);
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
