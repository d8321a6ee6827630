/*
 * Shows a pull-to-refresh, pageable list of the topics the user has replied to, backed by a
 * TopicPresenter created with list type 2. Pull-down calls presenter.refresh and its result
 * replaces the list through showTopics; pull-up calls presenter.loadMore and its result is added
 * through appendTopics. The presenter asks getItemCount for the offset of the next page, so the
 * adapter's size drives paging. The presenter exists only after loadData, so the refresh and load
 * listeners depend on that having run.
 */
package com.teltedor.brasavik.app.main.info.topic;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseFragment;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.app.main.home.decorate.bbs.detail.TopicDetailActivity;
import com.teltedor.brasavik.app.main.info.favorite.topic.TopicAdapter;
import com.teltedor.brasavik.entity.Topic;
import com.brasavik.common.view.refreshlayout.PullRefreshLayout;
import com.brasavik.common.view.refreshlayout.XRecyclerView;

import java.util.List;

public class ReplyTopicFragment extends BaseFragment implements TopicListView {
    private Context context;
    private TopicPresenter presenter;

    private PullRefreshLayout refreshLayout;
    private XRecyclerView recyclerView;
    private TopicAdapter adapter;

    @Override
    public int getItemCount() {
        // With no adapter yet the count is 0, so a load-more at that point would start from the
        // first topic.
        return adapter != null ? adapter.getSize() : 0;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_topic, container, false);
        context = getActivity();
        refreshLayout = (PullRefreshLayout) view.findViewById(R.id.topic_refresh_layout);
        recyclerView = (XRecyclerView) view.findViewById(R.id.topic_recycler_rv);
        // The shared layout's post button does not apply to replied topics and is hidden.
        View publishTopic = view.findViewById(R.id.tv_post);
        publishTopic.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void showTopics(List<Topic> topics) {
        // A null or empty page swaps the list for the tip view set up in loadData; a non-empty one
        // shows the list again.
        if (topics != null && !topics.isEmpty()) {
            refreshLayout.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);
            if (adapter == null) {
                adapter = new TopicAdapter(topics);
                recyclerView.setAdapter(adapter);
                adapter.setItemClickListener(itemClickListener);
            } else {
                adapter.setItems(topics);
            }
        } else {
            refreshLayout.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
        }
        // Runs for both outcomes so the pull header or footer always returns to rest.
        refreshLayout.resetPosition();
    }

    @Override
    protected void initViews() {
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadListener(loadListener);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData() {
        // The empty-state tip tells the user they have not commented on any topic yet.
        setTipImage(R.mipmap.icon_guanzhu_tiezi);
        setTipText("您还没有评论的帖子");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // List type 2 makes refresh and loadMore use the replied-topics endpoint; startRefresh
        // begins the first load.
        presenter = new TopicPresenter(context, this, 2);
        refreshLayout.startRefresh(true);
    }

    @Override
    public void appendTopics(List<Topic> topics) {
        // If no adapter exists yet, the appended page becomes the whole list.
        if (adapter == null) {
            adapter = new TopicAdapter(topics);
            recyclerView.setAdapter(adapter);
            adapter.setItemClickListener(itemClickListener);
        } else adapter.addItems(topics);
        // An empty or null page marks the end of the list, e.g. after 30 topics a page with none
        // stops further load-more.
        refreshLayout.setNoMore(topics == null || topics.isEmpty());
        refreshLayout.resetPosition();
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

    private BaseListAdapter.OnItemClickListener<Topic> itemClickListener = new BaseListAdapter.OnItemClickListener<Topic>() {
        @Override
        public void onItemClick(View view, int position, Topic item) {
            TopicDetailActivity.start(context, item, false);
        }
    };

    @Override
    protected void saveState(Bundle outState) {

    }

    @Override
    public void showError(String errorMsg) {
        // The message is shown and the list reset, so a failed request does not leave the spinner
        // running.
        showToast(errorMsg);
        refreshLayout.resetPosition();
    }
}
