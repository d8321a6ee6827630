/*
 * Shows the topic list screen: a two-column grid inside a pull-to-refresh layout, filled by
 * SpecialTopicPresenterImpl. A refresh calls onRefresh and so loadTopics. The presenter answers
 * through showTopics followed by finishRefresh, or through showError, and both paths reset the
 * refresh layout's position.
 */
package com.teltedor.brasavik.app.main.home.special;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.login.LoginActivity;
import com.teltedor.brasavik.network.SpacingDecoration;
import com.teltedor.brasavik.util.ToastUtil;
import com.brasavik.common.framework.TitleActivity;
import com.brasavik.common.view.refreshlayout.PullRefreshLayout;
import com.brasavik.common.view.refreshlayout.XRecyclerView;

import java.util.List;

/**
 * 专题列表
 */
public class SpecialTopicActivity extends TitleActivity implements View.OnClickListener,
        SpecialTopicContract.SpecialTopicView, PullRefreshLayout.OnRefreshListener {

    private PullRefreshLayout refreshLayout;
    private XRecyclerView recyclerView;
    private SpecialTopicAdapter adapter;
    private SpecialTopicPresenterImpl presenter;
    private View tipLayout;

    @Override
    protected int getBodyLayoutId() {
        return R.layout.act_special_topic;
    }

    @Override
    protected void initData() {
        addTitleIcon(R.mipmap.icon_back_black, this);
        addTitleText(R.string.special_topic_title);
        refreshLayout = (PullRefreshLayout) findViewById(R.id.refresh_special_topic);
        recyclerView = (XRecyclerView) findViewById(R.id.recycler_special_topic);
        tipLayout = findViewById(R.id.tip_layout);

        presenter = new SpecialTopicPresenterImpl(this, this);
        // The presenter's onActivityStop stops its Volley queue, and loadTopics starts the queue
        // again.
        setStopListener(presenter);

        refreshLayout.setOnRefreshListener(this);
        //设置布局管理器
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingDecoration(3));

        // This refresh is the only load request in initData. It comes after setOnRefreshListener,
        // so the listener is already in place.
        refreshLayout.startRefresh(true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the id btn_topl_img goes back; any other clicked view is ignored.
            case R.id.btn_topl_img:
                goBack();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        presenter.loadTopics();
    }

    @Override
    public void finishRefresh() {
        refreshLayout.resetPosition();
    }

    @Override
    public void showError(String error) {
        refreshLayout.resetPosition();
        ToastUtil.show(this, error);
    }

    @Override
    public void showTopics(List<SpecialTopicItem> topics) {
        // The adapter is created on the first result and reused afterwards, so later refreshes
        // only swap its list.
        if (adapter == null) {
            adapter = new SpecialTopicAdapter(topics);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setTopics(topics);
        }
    }

    @Override
    public void onLoginRequired() {
        // Opens the login screen when the view callback contract asks for it.
        LoginActivity.start(this);
    }
}
