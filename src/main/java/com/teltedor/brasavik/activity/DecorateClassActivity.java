/*
 * Shows the decorating class list. setupPage prepares a vertical recycler list, creates a
 * ClassPresenter with this activity as its view and starts a refresh, and the presenter answers
 * through showList or showError. Pull-to-refresh and load events go to listener objects built at
 * field initialisation. The adapter is created on the first non-empty list and reused on later
 * refreshes.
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
import com.teltedor.brasavik.activity.ClassListView;
import com.teltedor.brasavik.adapter.ClassAdapter;
import com.teltedor.brasavik.presenter.ClassPresenter;
import com.teltedor.brasavik.view.pull.PullRefreshLayout;
import com.teltedor.brasavik.view.pull.XRecyclerView;

import java.util.List;

public class DecorateClassActivity extends BaseActivity implements View.OnClickListener, ClassListView {

    private PullRefreshLayout refreshLayout;
    private XRecyclerView     recyclerView;
    private ClassAdapter adapter;
    ClassPresenter presenter;

    private PullRefreshLayout.OnRefreshListener refreshListener = new ClassRefreshListener(this);
    private PullRefreshLayout.OnLoadListener loadListener = new ClassLoadListener(this);

    @Override
    protected void initView() {
        setContentView(R.layout.activity_decorate_class);
        refreshLayout = (PullRefreshLayout) findViewById(R.id.decorate_class_refresh_layout);
        recyclerView = (XRecyclerView) findViewById(R.id.decorate_class_recycler_rv);
    }

    @Override
    protected void bindListeners() {
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadListener(loadListener);
        tipView.setOnClickListener(this);
    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void setupPage(Bundle savedInstanceState) {
        setTitleText("装修课堂");
        setEmptyText("暂时没有装修数据");

        recyclerView.setHasFixedSize(true);
        recyclerView.setLoad(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        presenter = new ClassPresenter(this, this);
        // The presenter is created before this call, so it already exists when the refresh begins.
        refreshLayout.refresh(true);

    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }
    /**
     * Convenience launcher that builds an explicit intent for this screen and starts it with the
     * given context. No extras are passed, so the screen needs none.
     */
    public static void start(Context context) {
        Intent i = new Intent(context, DecorateClassActivity.class);
        context.startActivity(i);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tip_content_ll:
                // A tap on the inherited tip view retries with refresh(false), unlike the
                // refresh(true) in setupPage.
                refreshLayout.refresh(false);
                break;
        }
    }

    @Override
    public void showList(List<Object> classes, ImageLoader loader) {
        // A null or empty list hides the refresh layout and shows the empty view, which carries
        // the text set in setupPage.
        if (classes == null || classes.isEmpty()) {
            refreshLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // The adapter is made once, from the first non-empty list and its loader. Later lists
            // go through setData on that same adapter.
            if (adapter == null) {
                adapter = new ClassAdapter(classes, loader);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setData(classes);
            }
        }
        refreshLayout.complete();
    }

    @Override
    public void showError(String errorText) {
        refreshLayout.complete();
        showToast(errorText);
    }
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
