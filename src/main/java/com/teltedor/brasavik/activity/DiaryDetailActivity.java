/*
 * Shows one site diary as a pull-to-refresh list and lets the user post a comment on it. Each
 * refresh calls DiaryBookPresenter.loadDiary; results arrive in showList and failures arrive in
 * onLoadError. setRefreshing(true) is the single trigger for a reload, used on start, on the retry
 * tip and after a successful comment. Posting a comment disables the button and calls
 * presenter.submitComment, which has getComment and getDiaryId available through this view.
 */
package com.teltedor.brasavik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.toolbox.ImageLoader;
import com.baidu.mobstat.StatService;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.adapter.BaseRecyclerAdapter;
import com.teltedor.brasavik.adapter.DiaryAdapter2;
import com.teltedor.brasavik.presenter.DiaryBookPresenter;
import com.teltedor.brasavik.util.DisplayUtil;
import com.teltedor.brasavik.view.pull.PullRefreshLayout;
import com.teltedor.brasavik.view.pull.XRecyclerView;

import java.util.List;

/**
 *  工地日志详情页面
 */
public class DiaryDetailActivity extends BaseActivity implements View.OnClickListener, QuoteContract.DiaryBookView{

    private PullRefreshLayout refreshLayout;
    private XRecyclerView recyclerView;
    private EditText commentEdit;
    private Button commentButton;

    DiaryBookPresenter presenter;

    private DiaryAdapter2 adapter;
    private long diaryId;

    public static void start(Context context, long diaryId) {
        Intent intent = new Intent(context, DiaryDetailActivity.class);
        intent.putExtra("id", diaryId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_diary_detail);
        refreshLayout = (PullRefreshLayout) findViewById(R.id.diary_detail_refresh_layout);
        recyclerView = (XRecyclerView) findViewById(R.id.diary_detail_recycler_rv);
        commentEdit = (EditText) findViewById(R.id.diary_detail_comment_et);
        commentButton = (Button) findViewById(R.id.diary_detail_comment_btn);
    }

    /**
     * Every pull-down reloads the whole diary rather than a page of it.
     */
    private PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            presenter.loadDiary();
        }
    };

    /**
     * Loading more is also turned off on the list with setLoad(false), so this listener only stops
     * the indicator.
     */
    private PullRefreshLayout.OnLoadListener loadListener = new PullRefreshLayout.OnLoadListener() {
        @Override
        public void onLoad() {
            refreshLayout.finishRefresh();
        }
    };

    private BaseRecyclerAdapter.ItemClickListener<Object> listener = new BaseRecyclerAdapter.ItemClickListener<Object>() {
        @Override
        public void OnItemClick(Object model, int position) {

        }
    };

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadListener(loadListener);
        // Tapping the tip view starts a reload, the same as a pull-down.
        tipView.setOnClickListener(this);
        commentButton.setOnClickListener(this);
    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        setHeaderTitle("工地直播详情");

        Bundle args = getIntent().getExtras();
        if (args != null) {
            // If the intent has no "id" extra, diaryId stays 0.
            diaryId = args.getLong("id");
        }

        recyclerView.setHasFixedSize(true);
        recyclerView.setLoad(false);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        presenter = new DiaryBookPresenter(this, this);

        // Puts the layout into its refreshing state; it leaves that state in showList or
        // onLoadError.
        refreshLayout.setRefreshing(true);
    }

    @Override
    protected void initDataAfter(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.diary_detail_comment_btn:
                // The button stays disabled until onCommentSuccess or onLoadError re-enables it,
                // which prevents duplicate submissions of one comment.
                setCommentEnabled(false);
                presenter.submitComment();
                break;

            case R.id.tip_content_ll:
                refreshLayout.setRefreshing(true);
                break;
        }
    }

    public void setCommentEnabled(boolean enabled) {
        commentButton.setEnabled(enabled);
    }

    @Override
    public void setDiaryId(long diaryId) {
        this.diaryId = diaryId;
    }

    @Override
    public long getDiaryId() {
        return diaryId;
    }

    @Override
    public String getComment() {
        return commentEdit.getText().toString();
    }

    @Override
    public void showList(List<Object> list, ImageLoader imageLoader) {
        // A null or empty result hides the list and shows the empty view in its place.
        if (list == null || list.isEmpty()) {
            refreshLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // The adapter is built once, on the first non-empty result; later results replace its
            // data through setData.
            if (adapter == null) {
                adapter = new DiaryAdapter2(list, imageLoader);
                adapter.setItemClickListener(listener);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setData(list);
            }
        }
        // The indicator is stopped in both branches, including the empty one.
        refreshLayout.finishRefresh();
    }

    @Override
    public void appendList(List<Object> list, ImageLoader imageLoader) {

    }

    @Override
    public int getItemCount() {
        // Reports 0 until the first non-empty list has created the adapter.
        return adapter != null ? adapter.getItemCount() : 0;
    }

    @Override
    public void onCommentSuccess() {
        setCommentEnabled(true);
        // Clearing the field, hiding the keyboard and refreshing brings the new comment into view.
        commentEdit.setText("");
        DisplayUtil.hideKeyboard(this, commentEdit);
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void onLoadError(String msg) {
        // Re-enables the comment button as well, so the user can retry whichever request failed.
        setCommentEnabled(true);
        refreshLayout.finishRefresh();
        showToast(msg);
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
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
}
