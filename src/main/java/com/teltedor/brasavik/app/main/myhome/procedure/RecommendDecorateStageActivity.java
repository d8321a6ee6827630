/*
 * Lists recommended articles for the user's decoration stage in a pull-to-refresh list and acts as
 * the ArticleListView of a RecommendDecoratePresenter. Pulling down calls refresh, pulling up
 * calls loadMore, and tapping the empty-state tip restarts a refresh. The presenter hands each
 * resulting list back through showArticles, and tapping an article opens its detail screen.
 */
package com.teltedor.brasavik.app.main.myhome.procedure;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseActivity;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.app.main.home.decorate.learn.detail.ArticleDetailActivity;
import com.teltedor.brasavik.entity.Article;
import com.brasavik.common.view.refreshlayout.PullRefreshLayout;
import com.brasavik.common.view.refreshlayout.XRecyclerView;

import java.util.List;

public class RecommendDecorateStageActivity extends BaseActivity implements ArticleListView {

    /**
     * Set in setupHeader, then used for the layout manager and for opening article details.
     */
    private Context context;

    private PullRefreshLayout refreshLayout;

    private XRecyclerView recyclerView;

    private ArticleAdapter adapter;

    private RecommendDecoratePresenter presenter;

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
    /**
     * The tip is shown when the list is empty; tapping its content area starts a refresh again.
     */
    View.OnClickListener tipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tip_content_ll) {
                refreshLayout.startRefresh(false);
            }
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState) {
        setHeaderTitle("装修阶段");
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        presenter = new RecommendDecoratePresenter(this, this);
        refreshLayout.startRefresh(true);
    }

    @Override
    protected void saveState(Bundle outState) {

    }

    @Override
    protected void setupHeader() {
        setContentView(R.layout.activity_recommend_decorate_stage);

        context = this;

        refreshLayout = (PullRefreshLayout) findViewById(R.id.recommend_stage_refresh_layout);
        recyclerView = (XRecyclerView) findViewById(R.id.recommend_stage_recycler_rv);
    }

    @Override
    protected void setupViews() {
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadListener(loadListener);
        tipContentLayout.setOnClickListener(tipClickListener);
    }

    @Override
    protected void setupListeners() {

    }

    /**
     * Opens the detail screen with the tapped article's id, title, summary and cover URL, passing
     * 1 as the second argument.
     */
    BaseListAdapter.OnItemClickListener<Article> itemClickListener = new BaseListAdapter.OnItemClickListener<Article>() {
        @Override
        public void onItemClick(View view, int position, Article data) {
            ArticleDetailActivity.start(context, data.getId(), 1, data.getTitle(), data.getSummary(), data.getCoverUrl());
        }
    };

    @Override
    public void showArticles(List<Article> articles) {
        if (articles != null && !articles.isEmpty()){
            refreshLayout.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);
            if (adapter == null){
                adapter = new ArticleAdapter(articles);
                recyclerView.setAdapter(adapter);
                adapter.setItemClickListener(itemClickListener);
            } else {
                adapter.setItems(articles);
            }
        } else {
            refreshLayout.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
        }
        refreshLayout.resetPosition();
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
}
