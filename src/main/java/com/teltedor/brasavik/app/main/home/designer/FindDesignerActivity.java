/*
 * Screen listing designers for the chosen city; it acts as the DesignerView for a
 * DesignerPresenter. initViews finds the views. initData then restores the city from preferences,
 * sets up the title bar, pull-to-refresh and list, and only after that creates the presenter and
 * requests the first page. Pull-down asks for the first page and pull-up for the next. Results
 * return through showDesigners, appendDesigners and onLoadFailed, which switch between the list,
 * the empty-state tip and the loading view. Picking a new city updates cityId and starts a
 * refresh.
 */
package com.teltedor.brasavik.app.main.home.designer;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.app.common.city.SelectCityActivity;
import com.teltedor.brasavik.app.main.home.designer.detail.DesignerDetailsActivity;
import com.teltedor.brasavik.app.main.home.quote.QuoteActivity;
import com.teltedor.brasavik.entity.City;
import com.teltedor.brasavik.entity.Designer;
import com.teltedor.brasavik.network.ListDividerDecoration;
import com.teltedor.brasavik.util.DensityUtils;
import com.teltedor.brasavik.util.PreferenceHelper;
import com.teltedor.brasavik.util.ToastUtil;
import com.teltedor.brasavik.view.DropDownMenu;
import com.brasavik.common.framework.TitleActivity;
import com.brasavik.common.framework.TitleBarViews;
import com.brasavik.common.view.refreshlayout.PullRefreshLayout;
import com.brasavik.common.view.refreshlayout.XRecyclerView;

import java.util.List;

public class FindDesignerActivity extends TitleActivity implements DesignerView {

    private PullRefreshLayout refreshLayout;
    private XRecyclerView recyclerView;
    private View orderButton;
    private DesignerAdapter adapter;
    private View loadingView;
    private View tipLayout;
    private DropDownMenu dropDownMenu;
    private TextView tipText;
    private ImageView tipIcon;
    /**
     * The presenter reads this through getCityId on each request, so a change takes effect on the
     * next load.
     */
    private int cityId;

    private DesignerPresenter presenter;
    private TextView cityText;

    private PullRefreshLayout.OnRefreshListener onRefreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            presenter.loadFirstPage();
        }
    };

    private PullRefreshLayout.OnLoadListener onLoadListener = new PullRefreshLayout.OnLoadListener() {
        @Override
        public void onLoad() {
            presenter.loadNextPage();
        }
    };

    /**
     * Tapping a row opens the details screen for that designer's id.
     */
    private BaseListAdapter.OnItemClickListener<Designer> onItemClickListener = new BaseListAdapter.OnItemClickListener<Designer>() {
        @Override
        public void onItemClick(View view, int position, Designer item) {
            startActivity(DesignerDetailsActivity.newIntent(FindDesignerActivity.this, item.getId()));
        }
    };
    protected PreferenceHelper preferences;

    /**
     * Shared by the back icon, the order button and the city text. The request code 1 passed to
     * the city picker must match the check in onActivityResult.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_topl_img:
                    FindDesignerActivity.this.goBack();
                    break;
                case R.id.find_designer_order_btn:
                    QuoteActivity.start(FindDesignerActivity.this, 100102);
                    break;
                case R.id.btn_topr_txt:
                    SelectCityActivity.start(FindDesignerActivity.this, 1);
                    break;
            }
        }
    };

    /**
     * Every result path ends with resetPosition on the refresh layout, including failures routed
     * through this method.
     */
    public void showToast(String tip) {
        refreshLayout.resetPosition();
        ToastUtil.show(this, tip);
    }

    @Override
    public void onLoadFailed(String tip, int mode) {
        // Only a failed first-page load swaps the list for the tip layout. A failed next-page load
        // keeps the current list and only shows the toast.
        if (mode == 1) {
            refreshLayout.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }

        showToast(tip);
    }

    @Override
    public void showDesigners(List<Designer> designers) {
        // An empty or null first page shows the empty-state tip instead of the list. The adapter
        // is created on the first non-empty result, and later first-page results replace its
        // items.
        if (designers != null && !designers.isEmpty()) {
            refreshLayout.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);

            if (adapter == null) {
                adapter = new DesignerAdapter(designers);
                recyclerView.setAdapter(adapter);
                adapter.setItemClickListener(onItemClickListener);
            } else {
                adapter.setItems(designers);
            }
        } else {
            refreshLayout.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }

        refreshLayout.resetPosition();
    }

    @Override
    public void appendDesigners(List<Designer> designers) {
        // If nothing has been shown yet, the appended page becomes the adapter's initial content;
        // otherwise it goes after the existing items.
        if (adapter == null) {
            adapter = new DesignerAdapter(designers);
            recyclerView.setAdapter(adapter);
            adapter.setItemClickListener(onItemClickListener);
        } else {
            adapter.addItems(designers);
        }

        // An empty or null page marks the list as having no more data.
        refreshLayout.setNoMore(designers == null || designers.isEmpty());
        refreshLayout.resetPosition();
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_find_designer;
    }

    @Override
    protected void initViews() {
        super.initViews();

        refreshLayout = (PullRefreshLayout) findViewById(R.id.find_designer_refresh_layout);
        recyclerView = (XRecyclerView) findViewById(R.id.find_designer_recycler_rv);
        orderButton = findViewById(R.id.find_designer_order_btn);
        loadingView = findViewById(R.id.loading);
        tipLayout = findViewById(R.id.tip_layout);
        tipText = (TextView) findViewById(R.id.tip_content_tv);
        tipIcon = (ImageView) findViewById(R.id.tip_content_iv);
        dropDownMenu = (DropDownMenu) findViewById(R.id.find_designer_dropmenu);
    }

    @Override
    protected void initData() {
        preferences = PreferenceHelper.getInstance();
        preferences.init(this);
        // Falls back to 3511, and to the default name below, when no city has been stored.
        cityId = preferences.getInt("c_city_id", 3511);

        TitleBarViews.setTitle(titleContainer, "找设计师");
        addTitleIcon(R.mipmap.icon_back_black, onClickListener);
        cityText = (TextView) TitleBarViews.addRightText(this, titleContainer, preferences.getString("c_city_name", "上海"));
        cityText.setOnClickListener(onClickListener);
        refreshLayout.setOnRefreshListener(onRefreshListener);
        refreshLayout.setOnLoadListener(onLoadListener);
        orderButton.setOnClickListener(onClickListener);
        cityText.setOnClickListener(onClickListener);

        tipText.setText("暂无设计师数据");
        tipIcon.setImageResource(R.mipmap.icon_no_shejishi);

        recyclerView.setRefresh(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new ListDividerDecoration(this,
                1, DensityUtils.dp2px(1.0F), R.color.colorDivider));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The presenter is created last because its constructor calls getDropDownMenu, which needs
        // the menu found in initViews. loadFirstPage also reads the cityId set above.
        presenter = new DesignerPresenter(this, this);
        presenter.loadFirstPage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used when starting SelectCityActivity. A cancelled pick or a
        // missing city leaves the current city unchanged.
        if (requestCode == 1) {
            if (data != null && resultCode == RESULT_OK) {
                City city = data.getParcelableExtra("city");
                if (city != null) {
                    cityId = city.getId();
                    cityText.setText(city.getName());
                    refreshLayout.startRefresh(true);
                }
            }
        }
    }

    @Override
    public int getDesignerCount() {
        // This count is the offset for the next page, so it is 0 before any adapter exists.
        return adapter != null ? adapter.getSize() : 0;
    }

    @Override
    public int getCityId() {
        return cityId;
    }

    @Override
    public DropDownMenu getDropDownMenu() {
        return dropDownMenu;
    }
}
