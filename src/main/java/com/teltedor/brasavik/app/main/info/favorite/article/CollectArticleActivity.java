/*
 * Lists the user's favorite articles with pull-to-refresh and load-more, and shows an empty tip
 * when a refresh returns nothing. initData sets up the list and starts a refresh through
 * ArticlePresenter. The presenter calls back showListAndScroll on refresh, to replace the items,
 * or showList on load-more, to append them, and it reads the item count, page and scroll position
 * from here. Tapping a row opens the article detail for a result, and a matching RESULT_OK return
 * starts another refresh.
 */
package com.teltedor.brasavik.app.main.info.favorite.article;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.app.main.home.decorate.learn.detail.ArticleDetailActivity;
import com.teltedor.brasavik.entity.Topic;
import com.teltedor.brasavik.network.ListDividerDecoration;
import com.teltedor.brasavik.util.DensityUtils;
import com.teltedor.brasavik.util.ToastUtil;
import com.brasavik.common.framework.TitleActivity;
import com.brasavik.common.framework.TitleBarViews;
import com.brasavik.common.view.refreshlayout.PullRefreshLayout;
import com.brasavik.common.view.refreshlayout.XRecyclerView;

import java.util.List;

public class CollectArticleActivity extends TitleActivity implements View.OnClickListener, ArticleListView {

    private PullRefreshLayout refreshLayout;
    private XRecyclerView recyclerView;
    private ArticleAdapter adapter;
    private ArticlePresenter presenter;
    private View emptyTipLayout;
    /**
     * -1 means there is no saved position, which makes the presenter's refresh take the
     * non-scrolling path.
     */
    private int scrollPosition = -1;
    private int currentPage = 0;

    @Override
    public void showToast(String message) {
        ToastUtil.show(this, message);
        // showToast is the presenter's error path, so it also resets the refresh layout; otherwise
        // a failed request would leave the indicator running.
        refreshLayout.resetPosition();
    }

    @Override
    public void showList(List<Topic> topics) {
        // The first result creates the adapter and hooks up row clicks; later results are appended
        // to it.
        if (adapter == null) {
            adapter = new ArticleAdapter(topics);
            recyclerView.setAdapter(adapter);
            adapter.setItemClickListener(itemClickListener);
        } else {
            adapter.addItems(topics);
        }
        // An empty or null page marks the end of the list and stops load-more; a non-empty page
        // clears the mark again.
        refreshLayout.setNoMore(topics == null || topics.isEmpty());
        refreshLayout.resetPosition();
    }

    @Override
    public void showListAndScroll(List<Topic> topics, boolean roll) {
        // An empty refresh hides the list and shows the empty tip instead.
        if (topics != null && !topics.isEmpty()) {
            refreshLayout.setVisibility(View.VISIBLE);
            emptyTipLayout.setVisibility(View.GONE);
            if (adapter == null) {
                adapter = new ArticleAdapter(topics);
                recyclerView.setAdapter(adapter);
                adapter.setItemClickListener(itemClickListener);
            } else {
                // Replaces all items, unlike showList, which appends.
                adapter.setItems(topics);
            }
            if (roll) {
                // Clamps the restore target. With 10 items, position 4 scrolls to row 4, -1
                // scrolls to the top, and 15 scrolls to getItemCount(), which is 10, the end of
                // the list.
                if (scrollPosition >= 0 && scrollPosition < getItemCount()) {
                    recyclerView.scrollToPosition(scrollPosition);
                } else if (scrollPosition < 0) {
                    recyclerView.scrollToPosition(0);
                } else {
                    recyclerView.scrollToPosition(getItemCount());
                }
            }
        } else {
            refreshLayout.setVisibility(View.GONE);
            emptyTipLayout.setVisibility(View.VISIBLE);
        }
        // Reset in every branch so the refresh indicator always stops.
        refreshLayout.resetPosition();
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_collect_article;
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshLayout = (PullRefreshLayout) findViewById(R.id.coll_article_refresh_layout);
        recyclerView = (XRecyclerView) findViewById(R.id.coll_article_recycler_rv);
        emptyTipLayout = findViewById(R.id.tip_layout);
    }

    @Override
    protected void initData() {
        TitleBarViews.setTitleText(titleContainer, "收藏的文章");
        addTitleIcon(R.mipmap.icon_back_black, this);

        ((ImageView) findViewById(R.id.tip_content_iv)).setImageResource(R.mipmap.icon_guanzhu_tiezi);
        ((TextView) findViewById(R.id.tip_content_tv)).setText("您还没有收藏文章");


        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new ListDividerDecoration(this, 1,
                DensityUtils.dpToPx(1.0F), R.color.colorDivider));
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadListener(loadListener);
        presenter = new ArticlePresenter(this, this);
        // Shows the refreshing state, then requests the first page directly.
        refreshLayout.startRefresh(true);
        presenter.refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 combined with RESULT_OK starts a new refresh.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            refreshLayout.startRefresh(true);
        }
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

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_topl_img:
                goBack();
                break;
            case R.id.tip_content_ll:
                refreshLayout.startRefresh(false);
                break;
            default:
                break;
        }
    }

    private BaseListAdapter.OnItemClickListener<Topic> itemClickListener = new BaseListAdapter.OnItemClickListener<Topic>() {
        @Override
        public void onItemClick(View view, int position, Topic topic) {
            // The detail screen is opened for a result so that its return can trigger the refresh
            // in onActivityResult.
            ArticleDetailActivity.startForResult(CollectArticleActivity.this, topic.getId(), 2, 1, topic.getTitle(), topic.getSummary(), topic.getCoverUrl());
        }
    };

    @Override
    public int getItemCount() {
        // Returns 0 before the first page arrives, so a load-more offset then starts at 0.
        return adapter != null ? adapter.getSize() : 0;
    }

    @Override
    public int getPage() {
        return currentPage;
    }

    @Override
    public int getScrollPosition() {
        return scrollPosition;
    }
}
