/*
 * Lists the user's cloud designs in a pull-to-refresh RecyclerView and shows an empty-state tip
 * when there are none. initData sets up dividers and a vertical layout, creates
 * CloudeDesignPresenter and begins the first load with startRefresh(true). The presenter delivers
 * a full list to showDesigns or a further page to appendDesigns, and can ask getItemCount how many
 * items are already shown. Both callbacks create the DesignAdapter lazily on first data and end
 * with refreshComplete.
 */
package com.teltedor.brasavik.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.android.volley.toolbox.ImageLoader;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.activity.CloudeDesignView;
import com.teltedor.brasavik.adapter.DesignAdapter;
import com.teltedor.brasavik.adapter.listener.ItemClickListener;
import com.teltedor.brasavik.model.DesignItem;
import com.teltedor.brasavik.presenter.CloudeDesignPresenter;
import com.teltedor.brasavik.presenter.decoration.DividerDecoration;
import com.teltedor.brasavik.util.DisplayUtil;
import com.teltedor.brasavik.view.pull.PullRefreshLayout;
import com.teltedor.brasavik.view.pull.XRecyclerView;

import java.util.List;

public class CloudeDesignActivity extends BaseActivity implements View.OnClickListener, CloudeDesignView {

    private PullRefreshLayout refreshLayout;
    private XRecyclerView recyclerView;

    /**
     * Set to this activity in initView and used as the Context for the divider and layout manager.
     */
    Context context;
    CloudeDesignPresenter presenter;

    /**
     * Created on the first non-empty refresh or first append and reused afterwards, so later data
     * goes through setData or addData.
     */
    private DesignAdapter adapter;

    // -------- 事件监听器 --------
    // pull 刷新事件监听器
    private PullRefreshLayout.OnRefreshListener refreshListener = new DesignRefreshListener(this);
    // pull 加载事件监听器
    private PullRefreshLayout.OnLoadListener loadListener = new DesignLoadListener(this);

    // item 点击事件监听器
    private ItemClickListener<DesignItem> itemClickListener = new DesignItemClickListener(this);

    @Override
    protected void initView() {
        setContentView(R.layout.activity_cloude_design);
        context = this;
        refreshLayout = (PullRefreshLayout) findViewById(R.id.cloude_design_refresh_layout);
        recyclerView = (XRecyclerView) findViewById(R.id.cloude_design_recycler_rv);
    }

    @Override
    protected void initListener() {
        // Listeners are set after initView has bound refreshLayout and the tip views.
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadListener(loadListener);
        tipContentLayout.setOnClickListener(this);
    }

    @Override
    protected void onReady() {}

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleText("我的云设计");
        setTipImage(R.mipmap.icon_no_design_cloude);
        setTipText("您还没有任何设计");
        // Item changes don't alter the RecyclerView's own size, so layout can skip remeasuring it.
        recyclerView.setHasFixedSize(true);
        // 分割线
        recyclerView.a(new DividerDecoration(context, LinearLayoutManager.VERTICAL, DisplayUtil.dpToPx(1.0F), R.color.colorDivider));
        // 布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Created before startRefresh so it is in place when the first refresh begins.
        presenter = new CloudeDesignPresenter(this, this);

        refreshLayout.startRefresh(true);
    }

    @Override
    protected void onRestore(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        // Tapping the empty-state area retries with startRefresh(false), unlike the true used in
        // initData.
        switch (v.getId()) {
            case R.id.tip_content_ll:
                refreshLayout.startRefresh(false);
                break;
        }
    }

    @Override
    public void showDesigns(List<DesignItem> items, ImageLoader imageLoader) {
        // Null or empty results hide the list and show the tip; the adapter keeps its old data in
        // that case.
        if (items == null || items.isEmpty()) {
            refreshLayout.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);
            if (adapter == null) {
                adapter = new DesignAdapter(items, imageLoader);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(itemClickListener);
            } else {
                adapter.setData(items);
            }
        }
        // Called on both branches, so the refresh indicator is told to stop even when nothing came
        // back.
        refreshLayout.refreshComplete();
    }

    @Override
    public void appendDesigns(List<DesignItem> items, ImageLoader imageLoader) {
        // An append can arrive before any refresh, so the adapter may still need creating here.
        if (adapter == null) {
            adapter = new DesignAdapter(items, imageLoader);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(itemClickListener);
        } else {
            adapter.addData(items);
        }

        // An empty page sets the no-more flag to stop further load-more pulls; any data clears it
        // again.
        if (items == null || items.isEmpty()) {
            refreshLayout.setNoMore(true);
        } else {
            refreshLayout.setNoMore(false);
        }
        refreshLayout.refreshComplete();
    }

    @Override
    public int getItemCount() {
        // Returns 0 until the first data has created the adapter.
        if (adapter != null) {
            return adapter.getDataCount();
        }
        return 0;
    }

    @Override
    public void showError(String info) {
        // Errors only show a toast; list and tip visibility stay as they were.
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
