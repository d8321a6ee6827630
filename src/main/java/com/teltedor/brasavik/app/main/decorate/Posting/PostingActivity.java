/*
 * Shows a pull-to-refresh list of topics for the type held in postType, loading pages through
 * PostingPresenter and opening a topic's detail screen on tap. initData creates the presenter,
 * registers it as the stop listener, wires the refresh and load-more listeners and requests the
 * first page. The presenter answers with onTopicsLoaded and then onLoadComplete on success, or
 * with onLoadFailed. pageState is set before each request so that onTopicsLoaded knows whether to
 * replace the list (1) or append to it (2).
 */
package com.teltedor.brasavik.app.main.decorate.Posting;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.app.login.LoginActivity;
import com.teltedor.brasavik.app.main.home.decorate.bbs.detail.TopicDetailActivity;
import com.teltedor.brasavik.app.main.home.decorate.bbs.post.PostBBSActivity;
import com.teltedor.brasavik.app.main.home.decorate.bbs.TopicAdapter;
import com.teltedor.brasavik.entity.Topic;
import com.teltedor.brasavik.util.ToastUtil;
import com.brasavik.common.framework.TitleRefreshActivity;
import com.brasavik.common.view.refreshlayout.PullRefreshLayout;

import java.util.List;

/**
 * 发帖列表页面
 */
public class PostingActivity extends TitleRefreshActivity implements View.OnClickListener, BaseListAdapter.OnItemClickListener<Topic>,
        PostingContract.PostingView, PullRefreshLayout.OnLoadListener, PullRefreshLayout.OnRefreshListener {

    public static void start(Context context) {
        Intent intent = new Intent(context, PostingActivity.class);
        context.startActivity(intent);
    }

    private PostingPresenter presenter;
    private TopicAdapter adapter;
    /**
     * Static, so every instance shares it and it keeps its value between launches. It picks the
     * title in initViews and is sent as the group id of every request.
     */
    public static int postType = 1;

    @Override
    public void onItemClick(View view, int position, Topic data) {
        TopicDetailActivity.start(PostingActivity.this, data, false);
    }

    @Override
    public void onLoadFailed(String message, short errorState) {
        // Resets the refresh layout so the pull or load gesture ends even though nothing was
        // loaded.
        refreshLayout.resetPosition();
        ToastUtil.showToast(this, message);
        updateState(errorState);
    }

    @Override
    public void onTopicsLoaded(List<Topic> data) {
        // The adapter is built from the first page that arrives, whatever pageState is. Later
        // pages go through the branch below.
        if (adapter == null) {
            adapter = new TopicAdapter(data);
            recyclerView.setAdapter(adapter);
            adapter.setItemClickListener(this);
        } else {
            // A pageState of 1 was set by onRefresh, so the page replaces the list. A value of 2
            // came from onLoad, so the page is appended.
            if (pageState == 1) {
                adapter.setItems(data);
            } else {
                adapter.addItems(data);
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        addTitleAction(R.mipmap.icon_back_black, this);
        addTitleView(postType == 1 ? R.string.decorate_diary_title : R.string.huxing_transformation_title);
        findViewById(R.id.tv_post).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        presenter = new PostingPresenter(this, this);
        setStopListener(presenter);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        setEmptyState((short) 1);

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // onRefresh is also called directly, so the first page is requested during initData.
        refreshLayout.postAutoRefresh(this);
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_topl_img:
                supportFinishAfterTransition();
                break;
            case R.id.tv_post:
                startActivity(new Intent(this, PostBBSActivity.class));
                break;
        }
    }

    @Override
    public void onRefresh() {
        pageState = 1;
        presenter.loadTopics(postType, 0);
    }

    @Override
    public void onLoadComplete() {
        refreshLayout.resetPosition();
        updateState((short) 1);
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.act_posting;
    }

    @Override
    public void onLoad() {
        pageState = 2;
        // The offset is the number of items already shown, so with 20 topics listed the next
        // request starts at 20. Before any page has loaded it falls back to 0.
        int offset = adapter == null ? 0 : adapter.getSize();
        presenter.loadTopics(postType, offset);
    }

    @Override
    public void onLoginRequired() {
        LoginActivity.start(this);
    }

}
