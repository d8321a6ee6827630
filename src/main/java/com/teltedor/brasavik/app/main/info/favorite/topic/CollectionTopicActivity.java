/*
 * Lists the user's favorited topics in a pull-to-refresh recycler view and swaps in a tip view
 * when a refresh returns nothing or a request fails. It is the CollectionTopicView for
 * CollectionTopicPresenter. Pull-down calls refreshTopics and pull-up calls loadMoreTopics, and
 * the presenter answers through showRefreshedTopics, which replaces items, or showTopics, which
 * appends them. Tapping a topic stores its position and the current item count, then opens the
 * detail screen with request code 1. The presenter reads those values to reload as many items as
 * were shown, so the list can scroll back to the tapped topic.
 */
package com.teltedor.brasavik.app.main.info.favorite.topic;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.app.main.home.decorate.bbs.detail.TopicDetailActivity;
import com.teltedor.brasavik.entity.Topic;
import com.teltedor.brasavik.network.ListDividerDecoration;
import com.teltedor.brasavik.util.DensityUtils;
import com.teltedor.brasavik.util.ToastUtil;
import com.brasavik.common.framework.TitleActivity;
import com.brasavik.common.framework.TitleBarViews;
import com.brasavik.common.view.refreshlayout.PullRefreshLayout;
import com.brasavik.common.view.refreshlayout.XRecyclerView;
import com.sina.weibo.sdk.utils.LogUtil;

import java.util.List;

/**
 * 收藏的帖子界面
 */

public class CollectionTopicActivity extends TitleActivity implements
        View.OnClickListener, CollectionTopicView {
    private LinearLayoutManager layoutManager;

    private PullRefreshLayout refreshLayout;
    private XRecyclerView recyclerView;
    private TopicAdapter adapter;

    /**
     * Tip layout shown in place of the list; every method that changes visibility toggles the two
     * together.
     */
    private View emptyView;

    private CollectionTopicPresenter presenter;

    /**
     * Static, so the last tapped position outlives a single instance of this activity; -1 means
     * nothing has been tapped. The presenter reads it through getClickedIndex to choose how to
     * refresh.
     */
    private static int clickedIndex = -1;
    /**
     * Item count at the moment of the last tap, which the presenter uses as the size of the
     * reload.
     */
    private int previousItemCount = 0;

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_mycollection_topic;
    }

    @Override
    protected void initViews() {
        super.initViews();

        refreshLayout = (PullRefreshLayout) findViewById(R.id.coll_topic_refresh_layout);
        recyclerView = (XRecyclerView) findViewById(R.id.coll_topic_recycler_rv);
        emptyView = findViewById(R.id.tip_layout);
    }

    @Override
    protected void initData() {
        TitleBarViews.setTitleText(titleContainer, "收藏的帖子");
        addTitleIcon(R.mipmap.icon_back_black, this);

        ((ImageView) findViewById(R.id.tip_content_iv)).setImageResource(R.mipmap.icon_guanzhu_tiezi);
        ((TextView) findViewById(R.id.tip_content_tv)).setText("您还没有收藏的帖子");

        // Tells RecyclerView that adapter changes do not change its own size, so it can skip
        // relayout of the view itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new ListDividerDecoration(this,
                LinearLayoutManager.VERTICAL, DensityUtils.dpToPx(1.0F), R.color.colorDivider));

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadListener(loadListener);

        // The refresh and load listeners set above use presenter, so it must be assigned before
        // any refresh runs; the first page is then requested directly.
        presenter = new CollectionTopicPresenter(this, this);
        refreshLayout.startRefresh(true);
        presenter.refreshTopics();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one used when a topic is opened; only a RESULT_OK reply from
        // that screen calls startRefresh.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                refreshLayout.startRefresh(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_topl_img:
                supportFinishAfterTransition();
                break;
            case R.id.tip_content_ll:
                // Tapping the empty tip calls startRefresh(false) as a retry.
                refreshLayout.startRefresh(false);
                break;
        }
    }

    /**
     * Pull-down handler: reloads the list from the start, or reloads the previously shown range
     * after a tap.
     */
    private PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            presenter.refreshTopics();
        }
    };

    /**
     * Pull-up handler: the presenter requests the next items, offset by getItemCount.
     */
    private PullRefreshLayout.OnLoadListener loadListener = new PullRefreshLayout.OnLoadListener() {
        @Override
        public void onLoad() {
            presenter.loadMoreTopics();
        }
    };

    private BaseListAdapter.OnItemClickListener<Topic> itemClickListener =
            new BaseListAdapter.OnItemClickListener<Topic>() {
                @Override
                public void onItemClick(View view, int position, Topic data) {
                    // Example: tapping item 7 while 20 items are loaded stores 7 and 20, so the
                    // next refresh asks for 20 items and scrolls back to position 7.
                    clickedIndex = position;
                    previousItemCount = getItemCount();
                    TopicDetailActivity.startForResult(CollectionTopicActivity.this,
                            data, true, 1);
                }
            };

    @Override
    public void showError(String message) {
        // Shows the message, hides the list in favor of the tip view and resets the refresh
        // layout; the adapter keeps its items.
        ToastUtil.show(this, message);
        refreshLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        refreshLayout.resetPosition();
    }

    @Override
    public void showTopics(List<Topic> topics) {
        // showTopics can also create the adapter if no refresh has built one yet.
        if (adapter == null) {
            adapter = new TopicAdapter(topics);
            recyclerView.setAdapter(adapter);
            adapter.setItemClickListener(itemClickListener);
        } else {
            adapter.addItems(topics);
        }
        // A null or empty page sets the no-more flag, and any non-empty page clears it.
        refreshLayout.setNoMore(topics == null || topics.isEmpty() ? true : false);
        refreshLayout.resetPosition();
    }

    @Override
    public void showRefreshedTopics(List<Topic> topics, boolean scrollToClicked) {
        // An empty refresh result shows the tip view and leaves the adapter's earlier items
        // untouched.
        if (topics == null || topics.isEmpty()) {
            refreshLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            if (adapter == null) {
                adapter = new TopicAdapter(topics);
                recyclerView.setAdapter(adapter);
                adapter.setItemClickListener(itemClickListener);
            } else {
                adapter.setItems(topics);
            }

            // 滚动回刷新前点击的帖子位置
            if (scrollToClicked) {
                // Clamps the stored index before scrolling: a negative value becomes 0 and one
                // past the end becomes the last index. For example, with 20 items an index of 25
                // becomes 19, and the clamped value is written back into the static field.
                if (clickedIndex < 0) {
                    clickedIndex = 0;
                    recyclerView.scrollToPosition(0);
                } else if (clickedIndex >= getItemCount()) {
                    clickedIndex = getItemCount() - 1;
                    recyclerView.scrollToPosition(getItemCount());
                }
                LogUtil.w("click ", "" + clickedIndex);
                recyclerView.scrollToPosition(clickedIndex);
            }
        }
        refreshLayout.resetPosition();
    }

    @Override
    public int getItemCount() {
        // Stays 0 until the first result creates the adapter; the presenter uses this count as the
        // offset for loading more.
        return adapter != null ? adapter.getSize() : 0;
    }

    @Override
    public int getPreviousItemCount() {
        return previousItemCount;
    }

    @Override
    public int getClickedIndex() {
        return clickedIndex;
    }
}
