/*
 * Lists panorama designs in a pull-to-refresh list with a DropDownMenu, driven by a PanoPresenter.
 * An optional panorama id arrives as the id extra, is kept in panoId, and is exposed through
 * getPanoId along with the menu. initData sets up a vertical list with a 1dp divider, creates the
 * presenter and starts a refresh. Results arrive through showPanos, which replaces the list or
 * shows the empty view, and appendPanos, which adds to it. showError stops the refresh and shows a
 * toast.
 */
package com.teltedor.brasavik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.toolbox.ImageLoader;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.activity.PanoView;
import com.teltedor.brasavik.adapter.PanoAdapter;
import com.teltedor.brasavik.adapter.listener.ItemClickListener;
import com.teltedor.brasavik.model.DesignImage;
import com.teltedor.brasavik.presenter.PanoPresenter;
import com.teltedor.brasavik.presenter.decoration.DividerDecoration;
import com.teltedor.brasavik.util.DisplayUtil;
import com.teltedor.brasavik.view.DropDownMenu;
import com.teltedor.brasavik.view.pull.PullRefreshLayout;
import com.teltedor.brasavik.view.pull.XRecyclerView;

import java.util.List;

/**
 * 全景看房相关
 */
public class PanoActivity extends BaseActivity implements View.OnClickListener, PanoView {

    private PullRefreshLayout refreshLayout;
    private XRecyclerView recyclerView;
    private DropDownMenu dropDownMenu;

    PanoPresenter panoPresenter;
    private PanoAdapter panoAdapter;

    public static void start(Context context) {
        // Launches with no id, so getPanoId returns null on the new screen.
        start(context, null);
    }

    public static void start(Context context, String panoId) {
        Intent it = new Intent(context, PanoActivity.class);
        // A null or empty id is left out of the intent, so initData reads null for it.
        if (!TextUtils.isEmpty(panoId))
            it.putExtra("id", panoId);
        context.startActivity(it);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_pano);

        refreshLayout = (PullRefreshLayout) findViewById(R.id.pano_refresh_layout);
        recyclerView = (XRecyclerView) findViewById(R.id.pano_recycler_rv);
        dropDownMenu = (DropDownMenu) findViewById(R.id.pano_dropdown);
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadListener(loadListener);

        tipContentView.setOnClickListener(this);
    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setHeaderTitle("全景看房");
        setEmptyImage(R.mipmap.icon_empty_pano);
        setEmptyText("暂时没有全景数据");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // panoId stays null when the id extra is missing.
            panoId = bundle.getString("id");
        }

        recyclerView.setHasFixedSize(true);
        recyclerView.setLoad(false);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.a(new DividerDecoration(this, LinearLayoutManager.VERTICAL, DisplayUtil.dpToPx(1.0F), R.color.colorDivider));

        // The presenter is created before the first refresh starts.
        panoPresenter = new PanoPresenter(this, this);

        refreshLayout.startRefresh(true);
    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {

    }

    private PullRefreshLayout.OnRefreshListener refreshListener = new PanoRefreshListener(this);

    private PullRefreshLayout.OnLoadListener loadListener = new PanoLoadListener(this);
    /**
     * Although declared after the listeners, this field is only assigned in initData and read
     * later, so the field order has no effect.
     */
    private String panoId;

    //region***********************Override***********************

    @Override
    public String getPanoId() {
        return panoId;
    }

    @Override
    public DropDownMenu getDropDownMenu() {
        return dropDownMenu;
    }

    @Override
    public void showPanos(List<DesignImage> panos, ImageLoader imageLoader) {
        // A null or empty list swaps the list for the empty view. Otherwise the first non-empty
        // result builds the adapter with the click listener, and later ones replace its data. The
        // refresh is stopped either way.
        if (panos != null && !panos.isEmpty()) {
            refreshLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            if (panoAdapter == null) {
                panoAdapter = new PanoAdapter(panos, imageLoader);
                recyclerView.setAdapter(panoAdapter);
                panoAdapter.setOnItemClickListener(itemClickListener);
            } else {
                panoAdapter.setData(panos);
            }
        } else {
            refreshLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        refreshLayout.stopRefresh();
    }

    @Override
    public void appendPanos(List<DesignImage> panos, ImageLoader imageLoader) {
        // The adapter is built here on first use even if panos is empty; after that, panos are
        // added to the existing data.
        if (panoAdapter == null) {
            panoAdapter = new PanoAdapter(panos, imageLoader);
            recyclerView.setAdapter(panoAdapter);
            panoAdapter.setOnItemClickListener(itemClickListener);
        } else {
            panoAdapter.addData(panos);
        }
        // A page with items clears noMore and an empty or null page sets it. For example, 5 items
        // gives false, and a following empty page gives true.
        if (panos != null && !panos.isEmpty()) {
            refreshLayout.setNoMore(false);
        } else {
            refreshLayout.setNoMore(true);
        }
        refreshLayout.stopRefresh();
    }

    private ItemClickListener<DesignImage> itemClickListener = new PanoItemClickListener(this);

    @Override
    public void showError(String content) {
        // The refresh is stopped before the toast so a failed load does not leave the indicator
        // running; showToast only shows the message.
        refreshLayout.stopRefresh();
        toast(content);
    }

    @Override
    public void showToast(String content) {
        toast(content);
    }

    //endregion

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tip_content_ll:
                // Retries from the empty view's tip area by starting a refresh with false.
                refreshLayout.startRefresh(false);
                break;
            default:
                break;
        }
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
