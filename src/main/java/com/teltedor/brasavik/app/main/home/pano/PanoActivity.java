/*
 * Shows a paged, pull-to-refresh list of Pano items, optionally scoped by an id from the launch
 * intent. PanoPresenter drives loading: pull-to-refresh calls presenter.refresh and load-more
 * calls presenter.loadMore. Results come back through showData, which replaces the list, or
 * appendData, which adds to it and sets the no-more flag. The presenter reads the id and the
 * drop-down filter menu back through getPanoId and getDropDownMenu. Tapping a row opens
 * PanoDetailActivity for that item, and the design button opens FreeApplyActivity.
 */
package com.teltedor.brasavik.app.main.home.pano;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.toolbox.ImageLoader;
import com.baidu.mobstat.StatService;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.model.Pano;
import com.teltedor.brasavik.app.BaseActivity;
import com.teltedor.brasavik.app.adapter.OnItemClickListener;
import com.teltedor.brasavik.app.main.home.foreman.apply.FreeApplyActivity;
import com.teltedor.brasavik.app.main.home.pano.detail.PanoDetailActivity;
import com.teltedor.brasavik.widget.DividerDecoration;
import com.teltedor.brasavik.util.DisplayUtil;
import com.teltedor.brasavik.view.DropDownMenu;
import com.teltedor.pullrefreshlayout.PullRefreshLayout;
import com.teltedor.pullrefreshlayout.XRecyclerView;

import java.util.List;

public class PanoActivity extends BaseActivity implements PanoView,View.OnClickListener {

    private PanoPresenter presenter;
    /**
     * This is null when the launch intent carried no "id" extra, as with start() or startWithId
     * given an empty id.
     */
    private String panoId;

    private PullRefreshLayout refreshLayout;
    private XRecyclerView recyclerView;
    private DropDownMenu dropDownMenu;
    private PanoAdapter adapter;

    @Override
    protected void initState(Bundle savedInstanceState) {
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_pano);

        refreshLayout = (PullRefreshLayout) findViewById(R.id.pano_refresh_layout);
        recyclerView = (XRecyclerView) findViewById(R.id.pano_recycler_rv);
        dropDownMenu = (DropDownMenu) findViewById(R.id.pano_dropdown);
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadListener(loadListener);

        tipContentView.setOnClickListener(this);
        findViewById(R.id.tv_design).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleText("全景方案");
        setEmptyIcon(R.mipmap.icon_empty_pano);
        setEmptyText("暂时没有全景数据");

        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            // getString returns null when the key is absent, so panoId also stays null in that
            // case.
            panoId = extra.getString("id");
        }

        recyclerView.setHasFixedSize(true);
        recyclerView.setLoad(false);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        // Draws a 1 dp divider in colorDivider between the vertical rows.
        recyclerView.addItemDecoration(new DividerDecoration(this,
                LinearLayoutManager.VERTICAL, DisplayUtil.dpToPx(1.0F), R.color.colorDivider));

        // The presenter exists before the first refresh because the refresh listener calls
        // presenter.refresh().
        presenter = new PanoPresenter(this, this);
        refreshLayout.startRefresh(true);
    }

    @Override
    protected void initOther() {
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tip_content_ll:
                refreshLayout.startRefresh(false);
                break;
            case R.id.tv_design:
                // Opens the free-application screen with fixed arguments.
                FreeApplyActivity.start(this,61,"找TA设计");
                break;
        }
    }

    @Override
    public void showError(String error) {
        refreshLayout.reset();
        showMessage(error);
    }

    @Override
    public void showData(List<Pano> data, ImageLoader loader) {
        // A null or empty result hides the list and shows the empty icon and text set in initData.
        if (data == null || data.isEmpty()) {
            refreshLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // The item click listener is attached wherever the adapter is first built, so rows are
            // clickable whichever callback arrives first.
            if (adapter == null) {
                adapter = new PanoAdapter(data, loader);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(itemClickListener);
            } else {
                adapter.setData(data);
            }
        }
        refreshLayout.reset();
    }

    @Override
    public void appendData(List<Pano> data, ImageLoader loader) {
        // Whichever of showData or appendData arrives first builds the adapter, so appendData can
        // also be the first to show rows. Unlike showData, it never toggles the empty view.
        if (adapter == null) {
            adapter = new PanoAdapter(data, loader);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(itemClickListener);
        } else {
            adapter.addData(data);
        }

        // An empty or null page marks the end of the list, and any non-empty page clears that mark
        // again. Example: a page of 10 items sets noMore to false, and a following page of 0 sets
        // it to true.
        if (data == null || data.isEmpty()) {
            refreshLayout.setNoMore(true);
        } else {
            refreshLayout.setNoMore(false);
        }

        refreshLayout.reset();
    }

    @Override
    public void showToast(String msg) {
        showMessage(msg);
    }

    @Override
    public String getPanoId() {
        return panoId;
    }

    @Override
    public DropDownMenu getDropDownMenu() {
        return dropDownMenu;
    }

    public static void start(Context context){
        startWithId(context, null);
    }

    public static void startWithId(Context context, String id){
        Intent intent = new Intent(context, PanoActivity.class);
        // The extra is only added for a non-empty id, so an empty id behaves like no id and the
        // presenter sees null.
        if(!TextUtils.isEmpty(id)){
            intent.putExtra("id",id);
        }
        context.startActivity(intent);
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
    private OnItemClickListener<Pano> itemClickListener = new OnItemClickListener<Pano>() {
        @Override
        public void onItemClick(View v, int position, Pano data) {
            // Uses the Pano the adapter passes for the tapped row, sending its id and name to the
            // detail screen.
            PanoDetailActivity.start(PanoActivity.this, data.getId(),data.getName());
        }
    };

}
