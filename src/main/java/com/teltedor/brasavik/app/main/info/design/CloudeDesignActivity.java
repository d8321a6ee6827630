/*
 * Shows the user's own cloud designs as a vertical, paged list that supports pull-to-refresh and
 * load-more. initData builds the list, creates the presenter and fires the first refresh. Refresh
 * and load gestures call the presenter, and its results come back through the CloudeDesignView
 * methods. showDesigns either replaces the whole list or swaps it for an empty-state tip, while
 * appendDesigns adds one page. getItemCount lets the presenter compute the next page offset from
 * how many items the adapter already holds, and tapping a row opens the detail screen for that
 * row's design number.
 */
package com.teltedor.brasavik.app.main.info.design;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.app.main.info.design.detail.CloudeDesignDetailsActivity;
import com.teltedor.brasavik.entity.CloudeDesignInfo;
import com.teltedor.brasavik.network.ListDividerDecoration;
import com.teltedor.brasavik.util.DensityUtils;
import com.teltedor.brasavik.util.ToastUtil;
import com.brasavik.common.framework.TitleActivity;
import com.brasavik.common.framework.TitleBarViews;
import com.brasavik.common.view.refreshlayout.PullRefreshLayout;
import com.brasavik.common.view.refreshlayout.XRecyclerView;

import java.util.List;

public class CloudeDesignActivity extends TitleActivity implements View.OnClickListener, CloudeDesignView {

    private PullRefreshLayout refreshLayout;
    private XRecyclerView recyclerView;
    private CloudeDesignAdapter adapter;
    private View tipLayout;
    private CloudeDesignPresenter presenter;

    /**
     * A pull-down asks the presenter for the list from offset zero; the reply arrives in
     * showDesigns.
     */
    private PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            presenter.refresh();
        }
    };


    /**
     * A pull-up asks the presenter for the next page; the reply arrives in appendDesigns.
     */
    private PullRefreshLayout.OnLoadListener loadListener = new PullRefreshLayout.OnLoadListener() {
        @Override
        public void onLoad() {
            presenter.loadMore();
        }
    };

    /**
     * The detail screen receives only the design number of the tapped item and loads everything
     * else itself.
     */
    private BaseListAdapter.OnItemClickListener<CloudeDesignInfo> itemClickListener = new BaseListAdapter.OnItemClickListener<CloudeDesignInfo>() {
        @Override
        public void onItemClick(View v, int position, CloudeDesignInfo item) {
            final String designNo = item.getDesignNo();

            startActivity(CloudeDesignDetailsActivity.newIntent(CloudeDesignActivity.this, designNo));
        }
    };


    /**
     * Failure paths end here as well, so the refresh or load indicator is reset even when no data
     * arrived.
     */
    @Override
    public void showError(String message) {
        ToastUtil.show(this, message);
        refreshLayout.resetPosition();
    }

    @Override
    public void showDesigns(List<CloudeDesignInfo> designs) {
        // A null list and an empty list are treated the same way: the list is hidden and the tip
        // layout is shown instead.
        if (designs != null && !designs.isEmpty()) {
            refreshLayout.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);

            // The adapter is created on the first non-empty result so the click listener is
            // attached once; later refreshes only replace its items.
            if (adapter == null) {
                adapter = new CloudeDesignAdapter(designs);
                recyclerView.setAdapter(adapter);
                adapter.setItemClickListener(itemClickListener);
            } else {
                adapter.setItems(designs);
            }
        } else { // 亲，刷新后没有数据了
            refreshLayout.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
        }
        // Called in both branches so the refresh animation ends whether or not anything was shown.
        refreshLayout.resetPosition();
    }

    @Override
    public void appendDesigns(List<CloudeDesignInfo> designs) {
        // A load-more result can arrive before any adapter exists, so the same lazy creation is
        // repeated here.
        if (adapter == null) {
            adapter = new CloudeDesignAdapter(designs);
            recyclerView.setAdapter(adapter);
            adapter.setItemClickListener(itemClickListener);
        } else {
            adapter.addItems(designs);
        }
        // A null or empty page marks the end of the data; for example, a reply with 0 items flags
        // the layout as having no more, and a full page clears that flag again.
        refreshLayout.setNoMore(designs == null || designs.isEmpty());
        refreshLayout.resetPosition();
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_cloude_design;
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshLayout = (PullRefreshLayout) findViewById(R.id.cloude_design_refresh_layout);
        recyclerView = (XRecyclerView) findViewById(R.id.cloude_design_recycler_rv);


        // The empty-state view that showDesigns swaps with the refresh layout.
        tipLayout = findViewById(R.id.tip_layout);

    }

    @Override
    protected void initData() {
        // The back icon uses this activity as its click listener, so its clicks reach onClick.
        TitleBarViews.setTitleText(titleContainer, "我的云设计");
        addTitleIcon(R.mipmap.icon_back_black, this);
        ((ImageView) findViewById(R.id.tip_content_iv)).setImageResource(R.mipmap.icon_no_design_cloude);
        ((TextView) findViewById(R.id.tip_content_tv)).setText("您还没有任何设计");

        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new ListDividerDecoration(this, LinearLayoutManager.VERTICAL,
                DensityUtils.dp2px(1.0F), R.color.colorDivider));

        LinearLayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(lm);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadListener(loadListener);

        // The presenter has to exist before the first refresh, because both gesture listeners call
        // it.
        presenter = new CloudeDesignPresenter(this, this);
        // Shows the refresh indicator, then requests the first page directly through the
        // presenter.
        refreshLayout.startRefresh(true);
        presenter.refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_topl_img:
                goBack();
                break;
            // Tapping the empty-state tip restarts the refresh on the layout.
            case R.id.tip_content_ll:
                refreshLayout.startRefresh(false);
                break;
            default:
                break;
        }
    }

    /**
     * The presenter uses this value as the offset for a load-more; it is 0 before any data has
     * been shown.
     */
    @Override
    public int getItemCount() {
        return (adapter != null ? adapter.getSize() : 0);
    }
}
