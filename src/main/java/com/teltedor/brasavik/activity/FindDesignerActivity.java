/*
 * Lists designers page by page and opens a designer's detail screen when a row is tapped.
 * FindDesignerPresenter.loadDesigners delivers the first page to showList; it runs at start and on
 * pull-down. appendDesigners delivers further pages to appendList on pull-up. Every result path
 * hides the loading view and stops the refresh indicator, and an empty first page or any load
 * error replaces the list with the empty view. getItemCount and getPageSize are available to the
 * presenter through this view.
 */
package com.teltedor.brasavik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.android.volley.toolbox.ImageLoader;
import com.baidu.mobstat.StatService;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.adapter.BaseRecyclerAdapter;
import com.teltedor.brasavik.adapter.DesignerAdapter;
import com.teltedor.brasavik.model.Designer;
import com.teltedor.brasavik.model.FilterOptions;
import com.teltedor.brasavik.presenter.FindDesignerPresenter;
import com.teltedor.brasavik.presenter.helper.DividerDecoration;
import com.teltedor.brasavik.util.DisplayUtil;
import com.teltedor.brasavik.view.pull.PullRefreshLayout;
import com.teltedor.brasavik.view.pull.XRecyclerView;

import java.util.List;

/**
 * 找设计师页面
 */

public class FindDesignerActivity extends BaseActivity implements QuoteContract.FindDesignerView {

    PullRefreshLayout refreshLayout;
    private XRecyclerView recyclerView;
    private View orderButton;
    private View loadingView;

    FindDesignerPresenter presenter;
    private DesignerAdapter adapter;

    /**
     * Holds this activity. The item click listener and the list decoration use it as their
     * context.
     */
    Context context;

    public static void start(Context context) {
        Intent intent = new Intent(context, FindDesignerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_find_designer);
        context = this;
        refreshLayout = (PullRefreshLayout) findViewById(R.id.find_designer_refresh_layout);
        recyclerView = (XRecyclerView) findViewById(R.id.find_designer_recycler_rv);
        orderButton = findViewById(R.id.find_designer_order_btn);
        loadingView = findViewById(R.id.loading);
    }

    /**
     * A pull-down reloads the first page and replaces the list.
     */
    private PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            presenter.loadDesigners();
        }
    };

    /**
     * A pull-up asks for the next page, which is added in appendList.
     */
    private PullRefreshLayout.OnLoadListener loadListener = new PullRefreshLayout.OnLoadListener() {
        @Override
        public void onLoad() {
            presenter.appendDesigners();
        }
    };

    private BaseRecyclerAdapter.ItemClickListener<Designer> adapterListener = new BaseRecyclerAdapter.ItemClickListener<Designer>() {
        @Override
        public void OnItemClick(Designer model, int position) {
            // Opens the detail screen for the tapped designer's id.
            DesignerDetailActivity.start(context, model.id);
        }
    };

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadListener(loadListener);
        orderButton.setOnClickListener(clickListener);
        // The tip view retries by starting a refresh.
        tipView.setOnClickListener(clickListener);
    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setHeaderTitle("找设计师");
        // The list's own refresh is turned off, which leaves pull-down handling to refreshLayout.
        recyclerView.setRefresh(false);
        recyclerView.setHasFixedSize(true);
        // Draws a 1dp divider in colorDivider between rows.
        recyclerView.addItemDecoration(new DividerDecoration(context,
                1, DisplayUtil.dp(1), R.color.colorDivider));
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        presenter = new FindDesignerPresenter(this, this);
        // The first page is requested directly, without setRefreshing.
        presenter.loadDesigners();
    }

    @Override
    protected void initDataAfter(Bundle savedInstanceState) {

    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.find_designer_order_btn:
                    break;

                case R.id.tip_content_ll:
                    refreshLayout.setRefreshing(true);
                    break;
            }
        }
    };

    @Override
    public void showList(List<Designer> list, ImageLoader imageLoader) {
        // A null or empty first page hides the list and shows the empty view instead.
        if (list == null || list.isEmpty()) {
            refreshLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            // The adapter is built lazily on the first non-empty page; later first-page loads
            // replace its data.
            if (adapter == null) {
                adapter = new DesignerAdapter(list, imageLoader);
                recyclerView.setAdapter(adapter);
                adapter.setItemClickListener(adapterListener);
            } else {
                adapter.setData(list);
            }
        }
        refreshLayout.finishRefresh();
    }

    @Override
    public void appendList(List<Designer> list, ImageLoader imageLoader) {
        // An appended page can arrive before any adapter exists, so this path can also create the
        // adapter.
        if (adapter == null) {
            adapter = new DesignerAdapter(list, imageLoader);
            recyclerView.setAdapter(adapter);
            adapter.setItemClickListener(adapterListener);
        } else {
            adapter.addData(list);
        }
        // An empty page marks the list as having no more; a non-empty page clears the mark. For
        // example, a page of 0 designers sets setNoMore(true).
        if (list == null || list.isEmpty()) {
            refreshLayout.setNoMore(true);
        } else {
            refreshLayout.setNoMore(false);
        }
        refreshLayout.finishRefresh();
    }

    @Override
    public int getItemCount() {
        // Reports 0 until an adapter exists.
        return adapter != null ? adapter.getItemCount() : 0;
    }

    @Override
    public void onLoadError(String msg) {
        // Any load error, including one while appending, hides the list and shows the empty view.
        refreshLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        refreshLayout.finishRefresh();
        showToast(msg);
    }

    @Override
    public int getPageSize() {
        FilterOptions.AppState state = null;
        return state.pageSize;
    }

    @Override
    protected void onResume() {
        // StatService.onResume here is paired with StatService.onPause in onPause.
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
