/*
 * Shows one foreman's comments in a pull-to-refresh list. The foreman id arrives as the "id" extra
 * set by start, is stored in initData and handed to CommentPresenter through getForemanId. A
 * refresh calls presenter.refresh, and the presenter answers through showComments or showMessage.
 * Both answers switch between the list and the inherited tip layout, and tapping the tip content
 * starts a new refresh.
 */
package com.teltedor.brasavik.app.main.home.foreman.detail.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseActivity;
import com.teltedor.brasavik.entity.Comment;
import com.brasavik.common.view.refreshlayout.PullRefreshLayout;
import com.brasavik.common.view.refreshlayout.XRecyclerView;

import java.util.List;

public class AllCommentActivity extends BaseActivity implements CommentView {

    private CommentPresenter presenter;

    private Context context;
    private PullRefreshLayout refreshLayout;
    private XRecyclerView recyclerView;
    private CommentAdapter adapter;

    private String foremanId;

    /**
     * Launches the screen for the given foreman id; the "id" key must match the one initData
     * reads.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, AllCommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setHeaderTitle("业主评价");
        setTipText("暂无评价");
        setTipImage(R.mipmap.ic_zanwupingjia);

        // If the activity was started without extras, foremanId stays null and a refresh ends in
        // showMessage instead of a request.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            foremanId = bundle.getString("id");
        }
        recyclerView.setLoad(false);

        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The presenter is created before startRefresh, so refreshListener, which calls
        // presenter.refresh, does not meet a null presenter if the refresh fires at once.
        presenter = new CommentPresenter(this, this);
        refreshLayout.startRefresh(true);
    }

    @Override
    protected void saveState(Bundle outState) {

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

        }
    };

    @Override
    protected void setupHeader() {
        // The content view and view lookups are set here, and initData and setupViews use
        // refreshLayout and recyclerView, so this must run before them.
        setContentView(R.layout.activity_all_comment);
        context = this;
        refreshLayout = findViewById(R.id.all_comment_refresh_layout);
        recyclerView = findViewById(R.id.all_comment_recycler_rv);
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

    @Override
    public void showMessage(String msg) {
        // An error hides the list and shows the tip layout, even when comments were shown before.
        refreshLayout.setVisibility(View.GONE);
        tipLayout.setVisibility(View.VISIBLE);
        refreshLayout.resetPosition();
        showToast(msg);
    }

    View.OnClickListener tipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the tip starts a refresh again, giving a retry path after an empty or failed
            // load.
            if (v.getId() == R.id.tip_content_ll) {
                refreshLayout.startRefresh(false);
            }
        }
    };

    @Override
    public void showComments(List<Comment> comments) {
        // 首项作为评分头部显示，只有一项时按无评价处理
        if (comments == null || comments.isEmpty() || comments.size() == 1) {
            refreshLayout.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);
            // The adapter is built once with the first list and reused afterwards, so later
            // refreshes only swap its items.
            if (adapter == null) {
                adapter = new CommentAdapter(comments);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setItems(comments);
            }
        }
        // Called in both branches, so the refresh layout is reset after empty and non-empty
        // results alike.
        refreshLayout.resetPosition();
    }

    @Override
    public String getForemanId() {
        return foremanId;
    }
}
