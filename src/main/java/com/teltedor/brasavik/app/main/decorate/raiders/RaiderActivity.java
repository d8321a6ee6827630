/*
 * Shows a paged, filterable list of topics with pull-to-refresh and load-more, and leaves the
 * network work to RaiderPresenterImpl. A refresh or a filter change calls loadTopics with request
 * type 1 and offset 0. Load-more uses type 2, with the adapter's current size as the offset. The
 * presenter answers through showTopics, showError and finishRefresh. For type 1 these replace the
 * list, or show the empty view on failure; for type 2 they append. The current filter is kept in
 * selectedType, which both request paths read.
 */
package com.teltedor.brasavik.app.main.decorate.raiders;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.app.main.home.decorate.bbs.TopicAdapter;
import com.teltedor.brasavik.app.main.home.decorate.learn.detail.ArticleDetailActivity;
import com.teltedor.brasavik.entity.Topic;
import com.teltedor.brasavik.photofilter.PhotoFilterMenu;
import com.teltedor.brasavik.util.ToastUtil;
import com.teltedor.brasavik.view.DropDownMenu;
import com.brasavik.common.framework.TitleActivity;
import com.brasavik.common.view.refreshlayout.PullRefreshLayout;
import com.brasavik.common.view.refreshlayout.XRecyclerView;

import java.util.List;

/**
 * 装修攻略
 */
public class RaiderActivity extends TitleActivity implements View.OnClickListener, BaseListAdapter.OnItemClickListener<Topic>,
        RaiderContract.RaiderView, PhotoFilterMenu.OnFilterChangeListener,PullRefreshLayout.OnLoadListener, PullRefreshLayout.OnRefreshListener {
    private RaiderPresenterImpl presenter;

    private PullRefreshLayout refreshLayout;
    private XRecyclerView recyclerView;
    private TopicAdapter adapter;
    private View emptyView;
    private DropDownMenu dropDownMenu;
    private PhotoFilterMenu dropDownController;

    /**
     * Filter sent with every request. It starts empty and is replaced by whatever onFilterChanged
     * receives.
     */
    private String selectedType = "";

    public static void start(Context context) {
        context.startActivity(new Intent(context, RaiderActivity.class));
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.act_decorate_raider;
    }

    @Override
    protected int getTitleLayoutId() {
        return R.layout.gp_title1;
    }

    @Override
    public void onClick(View v) {
        // The back icon added in initViews registers this activity as its click listener.
        if (v.getId() == R.id.btn_topl_img) {
            goBack();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        addTitleIcon(R.mipmap.icon_back_black, this);
        addTitleText(R.string.decorate_raiders_title);

        refreshLayout = (PullRefreshLayout) findViewById(R.id.topic_refresh_layout);
        recyclerView = (XRecyclerView) findViewById(R.id.topic_recycler_rv);
        emptyView = findViewById(R.id.tip_layout);
        // Sets the image of the empty-state layout, which showError shows in place of the list
        // when a refresh fails.
        ImageView iv = (ImageView) emptyView.findViewById(R.id.tip_content_iv);
        iv.setImageResource(R.mipmap.icon_empty_topic);
        dropDownMenu = (DropDownMenu) findViewById(R.id.dropdown_decorate);
    }

    @Override
    protected void initData() {
        presenter = new RaiderPresenterImpl(this,this);
        // The presenter's onActivityStop stops its request queue, and its next loadTopics call
        // starts the queue again.
        setStopListener(presenter);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        dropDownController = new PhotoFilterMenu(this, dropDownMenu);
        dropDownController.setupStudyStageMenu(); // 开启筛选
        dropDownController.setOnFilterChangeListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        // Kept last, so the presenter, the listeners and the layout manager that a refresh relies
        // on are already in place.
        refreshLayout.startRefresh(true);
    }

    @Override
    public void onLoginRequired() {

    }

    @Override
    public void onItemClick(View view, int position, Topic topic) {
        topic.setGroupId(10L);
        ArticleDetailActivity.start(this, topic.getId(), 1, topic.getTitle(), topic.getSummary(), topic.getCoverUrl());

    }


    @Override
    public void finishRefresh() {
        // The presenter calls this only after a successful response; on the error paths, showError
        // resets the layout itself.
        refreshLayout.resetPosition();
    }

    @Override
    public void onFilterChanged(Object filter) {
        // The menu reports its filter as an Object, and this cast requires it to be a String.
        // Later requests in onRefresh and onLoad read the new value.
        selectedType = (String) filter;
        //条件变化  重新刷新布局
        refreshLayout.startRefresh(true);
    }

    @Override
    public void showTopics(List<Topic> list, short type) {
        // Type 1 is a refresh. An earlier failed refresh may have hidden the list, so it is shown
        // again here.
        if (type == 1) {
            refreshLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        // The first successful response creates the adapter, whatever its type. Later responses
        // replace the items (type 1) or append to them (type 2).
        if (adapter == null) {
            adapter = new TopicAdapter(list);
            recyclerView.setAdapter(adapter);
            adapter.setItemClickListener(this);
        } else {
            if (type == 1) {
                adapter.setItems(list);
            } else {
                adapter.addItems(list);
            }
        }
    }

    @Override
    public void showError(String msg, short type) {
        refreshLayout.resetPosition();
        ToastUtil.show(this, msg);
        // Only a failed refresh swaps the list for the empty view. A failed load-more keeps the
        // items already shown.
        if (type == 1) {
            refreshLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always asks for the first page, with request type 1 and offset 0.
        presenter.loadTopics(selectedType, (short) 1, 0);
    }

    @Override
    public void onLoad() {
        // The offset is the number of topics already loaded. For example, 20 topics on screen give
        // offset 20, so the next page starts there. With no adapter yet, the offset is 0.
        int offset = adapter != null ? adapter.getSize() : 0;
        presenter.loadTopics(selectedType, (short) 2, offset);
    }
}
