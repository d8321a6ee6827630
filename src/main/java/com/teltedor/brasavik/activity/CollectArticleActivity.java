/*
 * Lists the user's collected articles in a pull-to-refresh RecyclerView and shows an empty-state
 * tip when there are none. initData sets up dividers and a vertical layout, creates
 * CollectArticlePresenter and starts the first load with startRefresh(true). The presenter
 * delivers whole lists to showArticles and further pages to appendArticles, and can read
 * getItemCount, getOffset and getCurrentPosition. A RESULT_OK return for request code 1 starts a
 * fresh refresh.
 */
package com.teltedor.brasavik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.android.volley.toolbox.ImageLoader;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.activity.CollectArticleView;
import com.teltedor.brasavik.adapter.ArticleAdapter;
import com.teltedor.brasavik.adapter.listener.ItemClickListener;
import com.teltedor.brasavik.model.Topic;
import com.teltedor.brasavik.presenter.CollectArticlePresenter;
import com.teltedor.brasavik.presenter.decoration.DividerDecoration;
import com.teltedor.brasavik.util.DisplayUtil;
import com.teltedor.brasavik.view.pull.PullRefreshLayout;
import com.teltedor.brasavik.view.pull.XRecyclerView;

import java.util.List;

public class CollectArticleActivity extends BaseActivity implements View.OnClickListener, CollectArticleView {
    private PullRefreshLayout refreshLayout;
    private XRecyclerView recyclerView;

    Context context;
    CollectArticlePresenter presenter;

    /**
     * Position to return to after a reload; -1 means none, which makes showArticles pick 0.
     */
    private int currentPosition = -1;
    /**
     * Handed to the presenter by getOffset.
     */
    private int offset = 0;

    /**
     * Created by whichever of showArticles or appendArticles receives data first, then reused.
     */
    private ArticleAdapter adapter;

    // -------- 事件监听器 --------
    // pull 刷新事件监听器
    private PullRefreshLayout.OnRefreshListener refreshListener = new ArticleRefreshListener(this);

    // pull 加载事件监听器
    private PullRefreshLayout.OnLoadListener loadListener = new ArticleLoadListener(this);

    // item 点击事件监听器
    private ItemClickListener<Topic> itemClickListener = new ArticleItemClickListener(this);

    @Override
    protected void initView() {
        setContentView(R.layout.activity_collect_article);
        context = this;
        refreshLayout = (PullRefreshLayout) findViewById(R.id.coll_article_refresh_layout);
        recyclerView = (XRecyclerView) findViewById(R.id.coll_article_recycler_rv);
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadListener(loadListener);
        tipContentLayout.setOnClickListener(this);
    }

    @Override
    protected void onReady() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleText("收藏的文章");
        setTipImage(R.mipmap.icon_guanzhu_tiezi);
        setTipText("您还没有收藏文章");
        recyclerView.setHasFixedSize(true);
        // 分割线
        recyclerView.a(new DividerDecoration(this, LinearLayoutManager.VERTICAL, DisplayUtil.dpToPx(1.0F), R.color.colorDivider));
        // 布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        presenter = new CollectArticlePresenter(this, this);

        // startRefresh(true) is also used after a RESULT_OK return, while the tip-area retry uses
        // false.
        refreshLayout.startRefresh(true);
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

    @Override
    protected void onRestore(Bundle savedInstanceState) {

    }

    @Override
    public void showArticles(List<Topic> topics, ImageLoader loader, boolean shouldScroll) {
        // Null or empty topics hide the list and show the tip with no scroll step; the adapter
        // keeps its previous data.
        if (topics == null || topics.isEmpty()) {
            refreshLayout.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);
            if (adapter == null) {
                adapter = new ArticleAdapter(topics, loader);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(itemClickListener);
            } else {
                adapter.setData(topics);
            }

            // Picks the index passed on: a position in 0..count-1 is used as is, a negative one
            // becomes 0, and one at or past the end becomes count. With 10 items, 4 gives 4, -1
            // gives 0 and 12 gives 10.
            if (shouldScroll) {
                if (currentPosition >= 0 && currentPosition < getItemCount()) {
                    recyclerView.a(currentPosition);
                } else {
                    if (currentPosition < 0)
                        recyclerView.a(0);
                    else
                        recyclerView.a(getItemCount());
                }
            }
        }
        // Called on both branches, so the pull indicator is told to stop even when the list came
        // back empty.
        refreshLayout.refreshComplete();
    }

    @Override
    public void appendArticles(List<Topic> topics, ImageLoader loader) {
        // appendArticles may be the first delivery, so it can create the adapter too.
        if (adapter == null) {
            adapter = new ArticleAdapter(topics, loader);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(itemClickListener);
        } else {
            adapter.addData(topics);
        }

        // An empty page sets the no-more flag to stop further loading; any data clears it.
        if (topics == null || topics.isEmpty()) {
            refreshLayout.setNoMore(true);
        } else {
            refreshLayout.setNoMore(false);
        }
        refreshLayout.refreshComplete();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK reloads the list; other codes and results are ignored.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    refreshLayout.startRefresh(true);
                }
                break;
        }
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
        showToast(info);
    }

    @Override
    public int getOffset() {
        return offset;
    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void onClick(View v) {
        // Only the empty-state tip area is handled; a tap on it retries with startRefresh(false).
        switch (v.getId()) {
            case R.id.tip_content_ll:
                refreshLayout.startRefresh(false);
                break;
        }
    }
}
