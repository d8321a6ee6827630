/*
 * Shows a pull-to-refresh, paged list of sites and opens a site's detail screen when a row is
 * tapped. The activity is the NextLiveView for a NextLivePresenter. Pulling down calls
 * loadFirstPage and pulling up calls loadNextPage. The presenter answers through showSites
 * (replace the list), appendSites (add to it) or showMessage (error toast). The adapter is created
 * by whichever of showSites or appendSites first has rows to show. getItemCount gives the
 * presenter the offset for the next page.
 */
package com.teltedor.brasavik.app.main.myhome.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseActivity;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.app.main.myhome.live.detail.SiteDetailActivity;
import com.teltedor.brasavik.entity.Site;
import com.brasavik.common.view.refreshlayout.PullRefreshLayout;
import com.brasavik.common.view.refreshlayout.XRecyclerView;

import java.util.List;

public class NextLiveActivity extends BaseActivity implements NextLiveView {
    /**
     * Holds this activity so the item click listener can cast it to Activity when opening the
     * detail screen.
     */
    private Context context;
    private NextLiveAdapter adapter;
    private NextLivePresenter presenter;
    //view component
    private PullRefreshLayout refreshLayout;
    private XRecyclerView recyclerView;
    private PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            presenter.loadFirstPage();
        }
    };

    private PullRefreshLayout.OnLoadListener loadListener = new PullRefreshLayout.OnLoadListener() {
        @Override
        public void onLoad() {
            presenter.loadNextPage();
        }
    };
    View.OnClickListener tipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the tip content view restarts loading, so a user can retry from the empty-state
            // tip.
            if (v.getId() == R.id.tip_content_ll) {
                refreshLayout.startRefresh(false);
            }
        }
    };
    BaseListAdapter.OnItemClickListener<Site> itemClickListener = new BaseListAdapter.OnItemClickListener<Site>() {
        @Override
        public void onItemClick(View view, int position, Site item) {
            // The site id is the only value passed on; startSiteDetail also records an analytics
            // event.
            SiteDetailActivity.startSiteDetail((Activity)context,item.getId());
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, NextLiveActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // Returns 0 until an adapter exists, so a next-page request made before any data arrives
        // starts at offset 0.
        return adapter != null ? adapter.getSize() : 0;
    }

    @Override
    protected void setupHeader() {
        setContentView(R.layout.activity_next_live);
        context = this;
        refreshLayout = (PullRefreshLayout) findViewById(R.id.next_live_refresh_layout);
        recyclerView = (XRecyclerView) findViewById(R.id.next_live_recycler_rv);
    }

    @Override
    protected void setupViews() {
        // Both listeners call into presenter, which initData creates, so no refresh or load
        // callback may reach them before initData runs.
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadListener(loadListener);
        tipContentLayout.setOnClickListener(tipClickListener);
    }

    @Override
    protected void setupListeners() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setHeaderTitle("工地直播");
        // XRecyclerView refresh support is turned on, but pulling itself is handled by the
        // surrounding PullRefreshLayout listeners.
        recyclerView.setRefresh(true);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        presenter = new NextLivePresenter(this, this);
        // Starts the first load through the refresh listener; the presenter has to exist by this
        // point.
        refreshLayout.startRefresh(true);
    }

    @Override
    protected void saveState(Bundle outState) {

    }

    @Override
    public void showMessage(String msg) {
        showError(msg);
        // Resets the pull position so the refresh or load indicator does not stay visible after a
        // failure.
        refreshLayout.resetPosition();
    }

    @Override
    public void showSites(List<Site> sites) {
        // A null or empty result swaps the list for the tip layout; the old adapter and its rows
        // are kept, just hidden.
        if (sites != null && !sites.isEmpty()) {
            refreshLayout.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);
            if (adapter == null) {
                adapter = new NextLiveAdapter(sites);
                recyclerView.setAdapter(adapter);
                adapter.setItemClickListener(itemClickListener);
            } else {
                // On later refreshes the existing adapter's items are replaced rather than
                // building a new adapter, so the click listener stays attached.
                adapter.setItems(sites);
            }
        } else {
            refreshLayout.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
        }
        refreshLayout.resetPosition();
    }

    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void appendSites(List<Site> sites) {
        if (adapter == null) {
            adapter = new NextLiveAdapter(sites);
            recyclerView.setAdapter(adapter);
            adapter.setItemClickListener(itemClickListener);
        } else {
            adapter.addItems(sites);
        }
        // An empty or null page marks the layout as having no more data; any non-empty page clears
        // that mark.
        refreshLayout.setNoMore(sites == null || sites.isEmpty());
        refreshLayout.resetPosition();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // StatService onPause and onResume are paired with the activity lifecycle so analytics can
        // time the screen.
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
}
