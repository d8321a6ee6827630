/*
 * Shows a paged list of foremen filtered by a city and a two-option secondary tab, and reacts to
 * taps on entries, tabs and the booking button. The activity implements ForemanView, so
 * ForemanPresenter reads the current city id, tab type and loaded count from it and pushes results
 * back through showForemanList or appendForemanList. Pull-down refresh, a city change and a tab
 * change all restart from the first page, while pull-up asks for the next page. Every result,
 * error or message callback ends by calling refreshLayout.resetPosition() so the refresh layout is
 * not left in a loading state.
 */
package com.teltedor.brasavik.app.main.home.foreman;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseActivity;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.app.common.city.SelectCityActivity;
import com.teltedor.brasavik.app.main.home.foreman.detail.ForeManDetailsActivity;
import com.teltedor.brasavik.app.main.home.quote.QuoteActivity;
import com.teltedor.brasavik.network.ListDividerDecoration;
import com.teltedor.brasavik.entity.City;
import com.teltedor.brasavik.entity.Foreman;
import com.teltedor.brasavik.util.DensityUtils;
import com.teltedor.brasavik.util.PreferenceHelper;
import com.brasavik.common.view.refreshlayout.PullRefreshLayout;
import com.brasavik.common.view.refreshlayout.XRecyclerView;

import java.util.List;

public class FindForemanActivity extends BaseActivity implements ForemanView {

    private PullRefreshLayout refreshLayout;
    private XRecyclerView recyclerView;
    private View orderButton, loadingView;
    private TextView cityText;
    /**
     * Pull-down refresh discards the current list: the presenter requests offset 0 and the result
     * replaces the adapter items.
     */
    private PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            presenter.loadFirstPage();
        }
    };
    /**
     * Pull-up requests the next page, with the offset taken from getLoadedCount(), so the number
     * of items already in the adapter decides where the next page starts.
     */
    private PullRefreshLayout.OnLoadListener loadMoreListener = new PullRefreshLayout.OnLoadListener() {
        @Override
        public void onLoad() {
            presenter.loadNextPage();
        }
    };
    /**
     * Opens the detail screen for the tapped entry, identified only by its user id.
     */
    private BaseListAdapter.OnItemClickListener<Foreman> itemClickListener = new BaseListAdapter.OnItemClickListener<Foreman>() {
        @Override
        public void onItemClick(View view, int position, Foreman data) {
            startActivity(ForeManDetailsActivity.newIntent(context, data.getUserId()));
        }
    };
    /**
     * One listener is shared by the booking button, the empty-state tip, the city tab, the
     * secondary tab header and its dropdown container, and it dispatches on view id.
     */
    View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.find_foreman_order_btn:
                    // 预约
                    QuoteActivity.start(context, 0);
                    break;

                // Closes the secondary dropdown before opening the city picker, using request code
                // 1, which onActivityResult checks for.
                case R.id.foreman_tab_one_view:
                    tabTwoView.setSelected(false);
                    tabTwoContainer.setVisibility(View.GONE);
                    SelectCityActivity.start(FindForemanActivity.this, 1);
                    break;

                case R.id.foreman_tab_two_view:
                    // When the header text is not selected, the dropdown opens; otherwise there is
                    // no break and control falls through to the container case, which closes it,
                    // so a second tap acts as a toggle.
                    if (!tabTwoText.isSelected()) {
                        tabTwoView.setSelected(true);
                        // Re-selecting the current tab does not refresh because the index is
                        // unchanged, but selectTab hides the container, so it has to be made
                        // visible after this call.
                        selectTab(selectedTab);
                        tabTwoContainer.setVisibility(View.VISIBLE);
                        break;
                    }
                case R.id.foreman_tab_two_container:
                    tabTwoView.setSelected(false);
                    tabTwoContainer.setVisibility(View.GONE);
                    break;

                // Tapping the empty-state tip retries by starting a refresh, which reloads the
                // first page.
                case R.id.tip_content_ll:
                    refreshLayout.startRefresh(false);
                    break;
            }
        }
    };
    /**
     * Maps the tapped option to an index; any id other than the second option gives index 0.
     */
    View.OnClickListener tabContentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = 0;
            switch (v.getId()) {
                case R.id.foreman_tab_two_content1:
                    break;
                case R.id.foreman_tab_two_content2:
                    index = 1;
                    break;
            }
            selectTab(index);
        }
    };
    private ForemanAdapter adapter;
    private ForemanPresenter presenter;
    private Context context;
    private View tabOneView;
    private TextView tabTwoText;
    private View tabTwoView;
    private View tabTwoContainer;
    private TextView[] tabTexts = new TextView[2];
    /**
     * One-based tab type sent to the server: index 0 gives 1 and index 1 gives 2; the starting
     * value 1 matches selectedTab 0.
     */
    private int tabType = 1;
    private int selectedTab = 0;
    protected PreferenceHelper prefs;
    private int cityId;


    /**
     * Marks only the chosen option as selected, copies its text into the header, closes the
     * dropdown and refreshes only when the index changes, so picking the current tab again makes
     * no request.
     */
    private void selectTab(int index) {
        for (TextView tab : tabTexts) {
            tab.setSelected(false);
        }
        tabTexts[index].setSelected(true);
        tabType = index + 1;
        tabTwoText.setText(tabTexts[index].getText().toString());
        tabTwoContainer.setVisibility(View.GONE); // 隐藏二级tab
        if (selectedTab != index) {
            refreshLayout.startRefresh(true);
        }
        selectedTab = index;
    }

    private void bindTabListeners() {
        for (TextView tab : tabTexts) {
            tab.setOnClickListener(tabContentClickListener);
        }
    }

    @Override
    protected void saveState(Bundle outState) {

    }

    @Override
    protected void setupHeader() {
        // initData uses both context and these views, so they need to be set before it runs.
        context = this;
        setContentView(R.layout.activity_find_foreman);
        refreshLayout = (PullRefreshLayout) findViewById(R.id.find_foreman_refresh_layout);
        recyclerView = (XRecyclerView) findViewById(R.id.find_foreman_recycler_rv);
        orderButton = findViewById(R.id.find_foreman_order_btn);
        loadingView = findViewById(R.id.loading);
        tabOneView = findViewById(R.id.foreman_tab_one_view);
        cityText = (TextView) findViewById(R.id.foreman_tab_city);
        tabTwoView = findViewById(R.id.foreman_tab_two_view);
        tabTwoText = (TextView) findViewById(R.id.foreman_tab_two_content);
        tabTwoContainer = findViewById(R.id.foreman_tab_two_container);
    }

    @Override
    protected void setupViews() {
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadListener(loadMoreListener);
        orderButton.setOnClickListener(tabClickListener);
        // tipLayout is the empty-state view shown by showForemanList when a result has no items.
        tipLayout.setOnClickListener(tabClickListener);
        tabOneView.setOnClickListener(tabClickListener);
        tabTwoView.setOnClickListener(tabClickListener);
        tabTwoContainer.setOnClickListener(tabClickListener);
    }

    @Override
    protected void setupListeners() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        prefs = PreferenceHelper.getInstance();
        prefs.init(context);

        // 默认上海
        cityId = prefs.getInt("c_city_id", 3511);
        // A saved city name is shown if one exists; otherwise the same default as the id applies,
        // so the label and the id stay consistent.
        cityText.setText(prefs.getString("c_city_name", "上海"));

        // tabTexts has to be filled before bindTabListeners or selectTab touch its elements.
        tabTexts[0] = (TextView) findViewById(R.id.foreman_tab_two_content1);
        tabTexts[1] = (TextView) findViewById(R.id.foreman_tab_two_content2);
        bindTabListeners();
        setHeaderTitle("工长PK");

        setTipText("暂无工长数据");
        setTipImage(R.mipmap.icon_no_shejishi);

        // The recycler view's own refresh is turned off because pull-down and pull-up are handled
        // by the surrounding PullRefreshLayout.
        recyclerView.setRefresh(false); // 禁用刷新功能
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new ListDividerDecoration(
                context, LinearLayoutManager.VERTICAL, DensityUtils.dp2px(1.0F),
                R.color.colorDivider));

        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The activity is passed as both the Context and the ForemanView, and the first page is
        // requested at once without waiting for a pull gesture.
        presenter = new ForemanPresenter(this, this);
        presenter.loadFirstPage();
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
        refreshLayout.resetPosition();
    }

    @Override
    public void showForemanList(List<Foreman> foremen) {
        // An empty or null first page swaps the list for the empty-state tip, and the adapter
        // keeps its earlier items.
        if (foremen != null && !foremen.isEmpty()) {
            refreshLayout.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            // The adapter is created on the first non-empty result and reused after that, so
            // setItems replaces its contents instead of building a new adapter.
            if (adapter == null) {
                adapter = new ForemanAdapter(foremen);
                recyclerView.setAdapter(adapter);
                adapter.setItemClickListener(itemClickListener);
            } else {
                adapter.setItems(foremen);
            }
        } else {
            refreshLayout.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
        refreshLayout.resetPosition();
    }

    @Override
    public void showError(String message) {
        refreshLayout.resetPosition();
        showToast(message);
    }

    @Override
    public void appendForemanList(List<Foreman> foremen) {
        // A next page can arrive before any first page, so the adapter may still have to be
        // created here.
        if (adapter == null) {
            adapter = new ForemanAdapter(foremen);
            recyclerView.setAdapter(adapter);
            adapter.setItemClickListener(itemClickListener);
        } else {
            adapter.addItems(foremen);
        }
        // A batch with no items marks the end: for example, if the next page comes back with 0
        // foremen, setNoMore(true) stops further pull-up loading.
        refreshLayout.setNoMore(foremen == null || foremen.isEmpty());
        refreshLayout.resetPosition();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the city picker started with request code 1 are handled, and only when
        // the picker returned RESULT_OK with data.
        if (requestCode == 1
                && data != null
                && resultCode == RESULT_OK) {
            City city = data.getParcelableExtra("city");
            if (city != null) {
                cityId = city.getId();
                cityText.setText(city.getName());
                // A new city invalidates the current list, so the first page is fetched again for
                // the new city id.
                refreshLayout.startRefresh(true);
            }
        }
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
    public int getLoadedCount() {
        // The count is 0 before the first result arrives, so a next-page request made then starts
        // at offset 0.
        return adapter==null?0:adapter.getSize();
    }

    @Override
    public int getCityId() {
        // A non-positive id falls back to the same default as initData, so a saved 0 still sends
        // 3511.
        return cityId<=0?3511:cityId;
    }

    @Override
    public int getTabType() {
        // Read by the presenter on every request, so a tab switch takes effect on the next load.
        return tabType;
    }
}
