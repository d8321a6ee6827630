/*
 * Shows a pull-to-refresh vertical list of decoration-class items supplied by
 * DecorateClassPresenter, which answers through the DecorateClassView callbacks showData and
 * showError. initViews finds the views. initListeners routes pull-to-refresh to presenter.refresh
 * and load-more to presenter.loadMore. initData configures the list, creates the presenter and
 * starts the first refresh. Both result callbacks end by resetting the refresh layout, and tapping
 * the tip view starts another refresh.
 */
package com.teltedor.brasavik.app.main.home.decorate;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.android.volley.toolbox.ImageLoader;
import com.baidu.mobstat.StatService;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseActivity;
import com.teltedor.pullrefreshlayout.PullRefreshLayout;
import com.teltedor.pullrefreshlayout.XRecyclerView;

import java.util.List;

public class DecorateClassActivity extends BaseActivity implements View.OnClickListener, DecorateClassView {
    private DecorateClassPresenter presenter;

    private PullRefreshLayout refreshLayout;
    private XRecyclerView recyclerView;

    private DecorateClassAdapter adapter;

    @Override
    protected void initState(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_decorate_class);

        refreshLayout = (PullRefreshLayout) findViewById(R.id.decorate_class_refresh_layout);
        recyclerView = (XRecyclerView) findViewById(R.id.decorate_class_recycler_rv);
    }

    @Override
    protected void initListeners() {
        // This needs refreshLayout from initViews. The listener fields reach presenter only when
        // they fire, so it is fine that presenter is assigned later in initData.
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadListener(loadListener);

        tipContentView.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleText("装修课堂");
        setEmptyText("暂时没有装修数据");

        recyclerView.setHasFixedSize(true);
        recyclerView.setLoad(false);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        // The presenter is created before startRefresh because the refresh listener calls
        // presenter.refresh() and would fail on a null presenter.
        presenter = new DecorateClassPresenter(this, this);
        refreshLayout.startRefresh(true);
    }

    @Override
    protected void initOther() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tip_content_ll:
                // Tapping the tip view retries by starting a new refresh.
                refreshLayout.startRefresh(false);
                break;
        }
    }

    @Override
    public void showError(String error) {
        // Resetting here stops the refresh or load indicator even when the request failed.
        refreshLayout.reset();
        showMessage(error);
    }

    @Override
    public void showData(List<Object> data, ImageLoader loader) {
        // A null or empty result hides the list and shows the empty view instead. The adapter, if
        // one exists, keeps its old rows.
        if (data == null || data.isEmpty()) {
            refreshLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // The adapter is built once, from the first non-empty result and its loader. Later
            // results replace its rows through setData, so the loader passed with later results is
            // not used.
            if (adapter == null) {
                adapter = new DecorateClassAdapter(data, loader);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setData(data);
            }
        }
        // The reset runs on both branches, so an empty result also ends the refresh indicator.
        refreshLayout.reset();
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

    private PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            presenter.refresh();
        }
    };

    private PullRefreshLayout.OnLoadListener loadListener = new PullRefreshLayout.OnLoadListener() {
        @Override
        public void onLoad() {
            presenter.loadMore();
        }
    };
}
