/*
 * Lists the posts the user has collected in a pull-to-refresh recycler list. setupPage configures
 * the list, creates a TopicPresenter with this activity as its view and starts a refresh. Refresh
 * and load-more callbacks go to listener objects built at field initialisation. Results come back
 * through showTopics, which replaces the data, or appendTopics, which adds a page. The adapter is
 * created on the first result and reused afterwards, and a static remembered position is clamped
 * into range before the list scrolls to it. Errors and empty refreshes swap the list for the
 * inherited empty view.
 */
package com.teltedor.brasavik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.android.volley.toolbox.ImageLoader;
import com.baidu.mobstat.StatService;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.activity.TopicListView;
import com.teltedor.brasavik.adapter.TopicAdapter2;
import com.teltedor.brasavik.adapter.listener.OnItemClickListener;
import com.teltedor.brasavik.model.Topic;
import com.teltedor.brasavik.presenter.TopicPresenter;
import com.teltedor.brasavik.presenter.decoration.DividerDecoration;
import com.teltedor.brasavik.util.DisplayUtil;
import com.teltedor.brasavik.view.pull.PullRefreshLayout;
import com.teltedor.brasavik.view.pull.XRecyclerView;
import com.sina.weibo.sdk.utils.LogUtil;

import java.util.List;

public class CollectionTopicActivity extends BaseActivity implements View.OnClickListener, TopicListView {

    private PullRefreshLayout refreshLayout;
    private XRecyclerView   recyclerView;
    private TopicAdapter2   adapter;
    private LinearLayoutManager layoutManager;

    Context context;
    TopicPresenter presenter;
    int page = 0;

    /**
     * Static, so the remembered position is shared by every instance of this screen and outlives
     * any single one. -1 means nothing is remembered yet, and the value is exposed through
     * getSelectedPosition.
     */
    static int selectedPosition = -1;

    private PullRefreshLayout.OnRefreshListener refreshListener = new TopicRefreshListener(this);
    private PullRefreshLayout.OnLoadListener loadListener = new TopicLoadListener(this);

    private OnItemClickListener<Topic> itemClickListener =  new TopicItemClickListener(this);

    @Override
    protected void initView() {

        setContentView(R.layout.activity_mycollection_topic);

        context = this;
        refreshLayout = (PullRefreshLayout) findViewById(R.id.coll_topic_refresh_layout);
        recyclerView = (XRecyclerView) findViewById(R.id.coll_topic_recycler_rv);
    }

    @Override
    protected void bindListeners() {
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadListener(loadListener);
        // Tapping the inherited tip view retries the load, see onClick.
        tipView.setOnClickListener(this);
    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void setupPage(Bundle savedInstanceState) {
        setTitleText("收藏的帖子");
        setEmptyImage(R.mipmap.icon_guanzhu_tiezi);
        setEmptyText("您还没有收藏的帖子");

        recyclerView.setHasFixedSize(true);
        recyclerView.addDecoration(new DividerDecoration(this,
                LinearLayoutManager.VERTICAL, DisplayUtil.dpToPx(1.0F), R.color.colorDivider));
        layoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The activity is passed twice, as context and as the view the presenter reports to, and
        // the presenter is created before the refresh below is started.
        presenter = new TopicPresenter(this, this);
        refreshLayout.refresh(true);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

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


    @Override
    public void showTopics(List<Topic> list, ImageLoader imageLoader, boolean canScroll) {
        if (list == null || list.isEmpty()) {
            refreshLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // The first non-empty result creates the adapter and attaches the item click listener.
            // Later refreshes only swap the data, so the same adapter stays on the list.
            if (adapter == null) {
                adapter = new TopicAdapter2(list, imageLoader);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(itemClickListener);
            } else {
                adapter.setData(list);
            }
            // Worked example with 5 items: a remembered -1 becomes 0, a remembered 7 becomes 4,
            // and 2 stays 2, after which the list scrolls to that index.
            if (canScroll) {
                // keep the remembered position inside the list bounds
                if (selectedPosition < 0) {
                    selectedPosition = 0;
                    recyclerView.scrollToItem(0);
                } else if (selectedPosition >= getItemCount()) {
                    selectedPosition = getItemCount() - 1;
                    recyclerView.scrollToItem(getItemCount());
                }
                LogUtil.w("click ", "" + selectedPosition);
                recyclerView.scrollToItem(selectedPosition);

            }
        }
        // Reached on both branches, so the refresh indicator stops even when the result is empty.
        refreshLayout.complete();

    }

    @Override
    public void appendTopics(List<Topic> list, ImageLoader imageLoader) {
        if (adapter == null) {
            adapter = new TopicAdapter2(list, imageLoader);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(itemClickListener);
        } else {
            adapter.addData(list);
        }

        // A null or empty page flags the layout as having no more data, and any non-empty page
        // clears that flag again.
        if (list == null || list.isEmpty()) {
            refreshLayout.setNoMore(true);
        } else {
            refreshLayout.setNoMore(false);
        }
        refreshLayout.complete();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Only a result for request code 1 that comes back with RESULT_OK triggers a fresh
                // refresh. Other codes or results leave the list as it is.
                if (resultCode == Activity.RESULT_OK) {
                    refreshLayout.refresh(true);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 while no adapter exists yet.
        return adapter != null ? adapter.getDataCount() : 0;

    }
    @Override
    public void showError(String errorText) {
        // Unlike DecorateClassActivity, an error here also hides the list and shows the empty view
        // before stopping the refresh indicator.
        showToast(errorText);
        refreshLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        refreshLayout.complete();
    }

    @Override
    public int getPage() {
        // page starts at 0 and is not changed in this class. It is exposed to the presenter side
        // through the view interface.
        return page;
    }

    @Override
    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tip_content_ll:
                // Retrying from the tip view calls refresh with false, whereas setupPage starts
                // with true.
                refreshLayout.refresh(false);
                break;
        }
    }
}
