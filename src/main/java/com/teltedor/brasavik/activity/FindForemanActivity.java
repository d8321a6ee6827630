/*
 * Shows a pull-to-refresh list of foremen whose data comes from a ForemanPresenter, which calls
 * back through the ForemanView methods this activity implements. initView must run before
 * initListener and initData, because both use the views it looks up. Pull-down and pull-up
 * gestures forward to the presenter's refresh and loadMore. Results arrive in showForemen
 * (replace) or appendForemen (add), and they, like showLoadError, end the layout's refresh state
 * with complete(). Tapping a row opens the foreman's details by id, while the order button and the
 * empty view share one click listener.
 */
package com.teltedor.brasavik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.android.volley.toolbox.ImageLoader;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.activity.contract.ForemanView;
import com.teltedor.brasavik.adapter.ForemanAdapter;
import com.teltedor.brasavik.adapter.listener.ItemClickListener;
import com.teltedor.brasavik.model.FilterOptions;
import com.teltedor.brasavik.model.Foreman;
import com.teltedor.brasavik.presenter.ForemanPresenter;
import com.teltedor.brasavik.presenter.decoration.DividerDecoration;
import com.teltedor.brasavik.util.DisplayUtil;
import com.teltedor.brasavik.view.pull.PullRefreshLayout;
import com.teltedor.brasavik.view.pull.XRecyclerView;

import java.util.List;

public class FindForemanActivity extends BaseActivity implements ForemanView {
    PullRefreshLayout refreshLayout;
    private XRecyclerView recyclerView;
    private View orderButton;
    private View loadingView;
    private ForemanAdapter adapter;

    ForemanPresenter presenter;

    /**
     * Holds this activity, assigned in initView, so the anonymous listeners can build intents from
     * it.
     */
    Context context;

    public static void start(Context context) {
        Intent intent = new Intent(context, FindForemanActivity.class);
        context.startActivity(intent);
    }


    /**
     * Only valid once initData has created the presenter; both gesture listeners depend on that
     * order.
     */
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

    private ItemClickListener<Foreman> itemClickCallback = new ItemClickListener<Foreman>() {
        @Override
        public void onItemClick(Foreman foreman, int position) {
            startActivity(ForeManDetailsActivity.createIntent(context, foreman.getId()));
        }
    };

    @Override
    protected void initView() {
        // Set before anything else so every later step and listener sees a non-null context.
        context = this;
        setContentView(R.layout.activity_find_foreman);

        refreshLayout = (PullRefreshLayout) findViewById(R.id.find_foreman_refresh_layout);
        recyclerView = (XRecyclerView) findViewById(R.id.find_foreman_recycler_rv);
        orderButton = findViewById(R.id.find_foreman_order_btn);
        loadingView = findViewById(R.id.loading);
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadListener(loadListener);
        orderButton.setOnClickListener(orderClickListener);
        // The empty view reuses the order listener; since its id is not the order button's, a
        // click on it falls to the else branch and retries a refresh.
        emptyView.setOnClickListener(orderClickListener);
    }

    @Override
    protected void setupContent() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleText("工长PK");

        recyclerView.setRefresh(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerDecoration(context, LinearLayoutManager.VERTICAL, DisplayUtil.dpToPx(1.0F), R.color.colorDivider));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Created only after the recycler is configured; the first refresh result is then
        // delivered to showForemen.
        presenter = new ForemanPresenter(this, this);
        presenter.refresh();
    }

    @Override
    protected void initState(Bundle savedInstanceState) {

    }

    /**
     * 初始化显示
     *
     * @param foremen
     * @param imageLoader
     */
    @Override
    public void showForemen(List<Foreman> foremen, ImageLoader imageLoader) {
        // A null or empty result hides the list and shows the empty view, but the adapter, if any,
        // keeps its previous rows.
        if (foremen == null || foremen.isEmpty()) {
            refreshLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            // The adapter is created lazily on the first non-empty result and gets the click
            // listener then; later refreshes only swap its data with setData.
            if (adapter == null) {
                adapter = new ForemanAdapter(foremen, imageLoader);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(itemClickCallback);
            } else {
                adapter.setData(foremen);
            }
        }

        refreshLayout.complete();
    }

    @Override
    public void appendForemen(List<Foreman> foremen, ImageLoader imageLoader) {
        // Also creates the adapter if a load-more result arrives before any refresh has filled
        // one.
        if (adapter == null) {
            adapter = new ForemanAdapter(foremen, imageLoader);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(itemClickCallback);
        } else {
            adapter.addData(foremen);
        }
        // An empty page sets no-more to true, e.g. a page of 0 items; any non-empty page resets it
        // to false.
        if (foremen == null || foremen.isEmpty()) {
            refreshLayout.setNoMore(true);
        } else {
            refreshLayout.setNoMore(false);
        }
        refreshLayout.complete();
    }

    @Override
    public int getForemanCount() {
        // Returns 0 until an adapter exists, for example while every refresh so far has come back
        // empty.
        return (adapter == null) ? 0 : adapter.getDataCount();
    }

    @Override
    public void showMessage(String tip) {
        showToast(tip);
    }

    @Override
    public void showLoadError(String tip) {
        // Stops the refresh state but leaves list and empty-view visibility as they were, so
        // earlier rows stay on screen.
        refreshLayout.complete();
        showToast(tip);
    }

    @Override
    public int getFilterValue() {
        // No option is ever assigned here, so this throws a NullPointerException.
        return ((FilterOptions.Option) null).value;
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

    View.OnClickListener orderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the order button opens FreeApplyActivity with 1 and a title; any other view
            // using this listener, here the empty view, triggers a refresh instead.
            if (v.getId() == R.id.find_foreman_order_btn) {
                FreeApplyActivity.start(context, 1, "预约工长");
            } else {
                presenter.refresh();
            }
        }
    };
}
