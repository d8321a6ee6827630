/*
 * Shows one special topic as a header plus a list of topics, loaded page by page through
 * TopicDetailPresenterImpl. initData reads the topic id, sets up the list and pull layout, creates
 * the presenter and starts the first refresh. onRefresh asks for offset 0 with type 1, onLoad asks
 * for more with type 2, and the presenter answers through showTopics, showError and
 * onRequestFinished.
 */
package com.teltedor.brasavik.app.main.home.special.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.login.LoginActivity;
import com.teltedor.brasavik.app.main.home.special.SpecialTopicItem;
import com.teltedor.brasavik.util.ToastUtil;
import com.brasavik.common.framework.BaseApplication;
import com.brasavik.common.framework.RefreshActivity;
import com.brasavik.common.utils.WindowUtils;
import com.brasavik.common.view.refreshlayout.PullRefreshLayout;

public class SpecialTopicDetailActivity extends RefreshActivity implements View.OnClickListener, SpecialTopicDetailContract.TopicView, PullRefreshLayout.OnLoadListener {
    private int topicId;
    private SpecialTopicDetailAdapter adapter;
    private SpecialTopicDetailContract.TopicDetailPresenter presenter;

    /**
     * The id is stored under "topic_id", the key initData reads back; a missing extra reads as 0.
     */
    public static void start(Context context, int topicId) {
        Intent intent = new Intent(context, SpecialTopicDetailActivity.class);
        intent.putExtra("topic_id", topicId);
        context.startActivity(intent);
    }

    @Override
    public void showTopics(SpecialTopicItem topic, short requestType) {
        // The first successful response creates the adapter whatever its request type; later ones
        // replace on type 1 or append otherwise.
        if (adapter == null) {
            adapter = new SpecialTopicDetailAdapter(topic);
            recyclerView.setAdapter(adapter);
        } else {
            if (requestType == 1) {
                adapter.setTopic(topic);
            } else {
                adapter.appendTopics(topic);
            }
        }
    }

    @Override
    public void showError(String info, short stopState) {
        // The stopState chosen by the presenter (2 or 3) is passed on unchanged, while
        // onRequestFinished always passes 1.
        refreshLayout.resetPosition();
        ToastUtil.show(this, info);

        updateState(stopState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (BaseApplication.statusBarTranslucent) {
            final ImageView backImage = (ImageView) findViewById(R.id.img_back);
            backImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so the status-bar padding is added once
                    // and not on every later layout pass.
                    backImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    backImage.setPadding(0, WindowUtils.getStatusBarHeight(SpecialTopicDetailActivity.this), 0, 0);
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_topic_refresh_layout;
    }

    @Override
    protected void initData() {
        topicId = getIntent().getIntExtra("topic_id", 0);

        findViewById(R.id.img_back).setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The cast truncates the density before multiplying, so density 2.75 gives 2 * 10
                // = 20 px of bottom gap per row.
                outRect.set(0, 0, 0, (int) WindowUtils.getDensity() * 10);
            }
        });

        refreshLayout.setOnLoadListener(this);

        presenter = new TopicDetailPresenterImpl(this, this);
        // Handing over the presenter lets the stop callback reach its onActivityStop, which stops
        // the request queue until the next request.
        setStopListener(presenter);

        refreshLayout.postAutoRefresh(this);
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBack();
                break;
        }
    }

    @Override
    public void onRefresh() {
        pageState = 1;
        presenter.requestTopics(topicId, 0, pageState);
    }

    @Override
    public void onRequestFinished() {
        refreshLayout.resetPosition();

        updateState((short) 1);
    }

    @Override
    public void onLoad() {
        pageState = 2;
        // The item count includes the header row, so with 10 topics loaded the offset sent is 11;
        // with no adapter it is 0.
        int size = adapter != null ? adapter.getItemCount() : 0;
        presenter.requestTopics(topicId, size, pageState);
    }

    @Override
    public void onLoginRequired() {
        LoginActivity.start(this);
    }

}
