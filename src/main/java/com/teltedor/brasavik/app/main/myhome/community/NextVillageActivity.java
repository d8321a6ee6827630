/*
 * Screen listing neighbouring communities. The refresh layout's refresh and load-more listeners
 * call CommunityPresenter, which reports back through the NextVillageView methods here. The
 * adapter is created on the first non-empty result or the first append and is reused after that.
 * Tapping the city label opens SelectCityActivity with request code 1, and the city it returns
 * replaces cityId and triggers a fresh load. setupHeader finds the views that initData and
 * setupViews then use, so it must run before them.
 */
package com.teltedor.brasavik.app.main.myhome.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseActivity;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.app.common.city.SelectCityActivity;
import com.teltedor.brasavik.app.main.myhome.community.detail.PremiseDetailsActivity;
import com.teltedor.brasavik.entity.City;
import com.teltedor.brasavik.entity.Community;
import com.brasavik.common.view.refreshlayout.PullRefreshLayout;
import com.brasavik.common.view.refreshlayout.XRecyclerView;

import java.util.List;

/**
 * 描述: 邻家小区
 */

public class NextVillageActivity extends BaseActivity implements NextVillageView {
    private PullRefreshLayout refreshLayout;
    private XRecyclerView recyclerView;
    private ImageView backView;
    private TextView cityView;
    private CommunityAdapter adapter;
    private CommunityPresenter presenter;
    private Context context;
    private int cityId;


    /**
     * Gives the presenter its load-more offset; returns 0 while no adapter exists yet.
     */
    @Override
    public int getCommunityCount() {
        return adapter != null ? adapter.getSize() : 0;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setHeaderTitle("邻家小区");
        recyclerView.setRefresh(true);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Created before startRefresh because refreshListener calls presenter.refresh() without a
        // null check.
        presenter = new CommunityPresenter(this, this);
        refreshLayout.startRefresh(true);
    }


    @Override
    public void showMessage(String msg) {
        showError(msg);
        refreshLayout.resetPosition();
    }

    @Override
    public void showCommunities(List<Community> communities) {
        // A null or empty result hides the list and shows tipLayout; tapping tipContentLayout
        // retries the load.
        if (communities != null && !communities.isEmpty()) {
            refreshLayout.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);
            if (adapter == null) {
                adapter = new CommunityAdapter(communities);
                recyclerView.setAdapter(adapter);
                adapter.setItemClickListener(itemClickListener);
            } else {
                // Replaces the adapter's items with the new first page.
                adapter.setItems(communities);
            }
        } else {
            refreshLayout.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
        }
        refreshLayout.resetPosition();
    }

    @Override
    public void dismissLoading() {
    }

    @Override
    protected void saveState(Bundle outState) {

    }

    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void appendCommunities(List<Community> communities) {
        // If no adapter exists yet, the appended page becomes the first content.
        if (adapter == null) {
            adapter = new CommunityAdapter(communities);
            recyclerView.setAdapter(adapter);
            adapter.setItemClickListener(itemClickListener);
        } else {
            adapter.addItems(communities);
        }
        // A null or empty page marks that nothing more can be loaded.
        refreshLayout.setNoMore((communities == null || communities.isEmpty()));
        refreshLayout.resetPosition();
    }

    @Override
    public int getCityId() {
        // 未选择城市时使用默认城市
        return cityId > 0 ? cityId : 3511;
    }

    @Override
    protected void setupHeader() {
        // The layout must be set before the findViewById calls; it also stores the activity as the
        // context that initData uses for the layout manager.
        setContentView(R.layout.activity_next_village);
        context = this;
        refreshLayout = (PullRefreshLayout) findViewById(R.id.next_village_refresh_layout);
        recyclerView = (XRecyclerView) findViewById(R.id.next_village_recycler_rv);
        backView = (ImageView) findViewById(R.id.next_village_back_iv);
        cityView = (TextView) findViewById(R.id.next_village_city_tv);
    }

    @Override
    protected void setupViews() {
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadListener(loadMoreListener);
        // tipLayout and tipContentLayout come from BaseActivity.
        tipContentLayout.setOnClickListener(clickListener);
        backView.setOnClickListener(clickListener);
        cityView.setOnClickListener(clickListener);
    }

    @Override
    protected void setupListeners() {

    }

    private PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            presenter.refresh();
        }
    };
    private PullRefreshLayout.OnLoadListener loadMoreListener = new PullRefreshLayout.OnLoadListener() {
        @Override
        public void onLoad() {
            presenter.loadNextPage();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 1 matches SelectCityActivity.start(this, 1). The state changes only on
            // RESULT_OK with a non-null "city" extra.
            case 1:
                if (data != null && resultCode == RESULT_OK) {
                    City city = data.getParcelableExtra("city");
                    if (city != null) {
                        cityId = city.getId();
                        cityView.setText(city.getName());
                        refreshLayout.startRefresh(true);
                    }
                }
                break;
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.next_village_back_iv:
                    finish();
                    break;
                case R.id.tip_content_ll:
                    // Retry from the empty-state tip.
                    refreshLayout.startRefresh(false);
                    break;
                case R.id.next_village_city_tv:
                    SelectCityActivity.start(NextVillageActivity.this, 1);
                    break;
            }
        }
    };

    BaseListAdapter.OnItemClickListener<Community> itemClickListener = new BaseListAdapter
            .OnItemClickListener<Community>() {
        @Override
        public void onItemClick(View view, int position, Community item) {
            // Opens the detail screen for the tapped community's id.
            PremiseDetailsActivity.start(NextVillageActivity.this, item.getCommunityId());
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses StatService tracking, paired with the resume below.
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
}
