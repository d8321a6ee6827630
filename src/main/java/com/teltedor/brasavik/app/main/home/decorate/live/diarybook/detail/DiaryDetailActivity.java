/*
 * Shows one diary's detail list of title text, pictures and comments, and lets the user post a
 * comment on it. The activity is the view for DiaryBookPresenter. The presenter pulls the diary id
 * and comment text through getObjectId and getCommentContent, and pushes results back through
 * showList, onCommentSent, showError and showMessage. The activity starts each load through the
 * pull-refresh layout, whose refresh listener asks the presenter for the detail. Load-more is
 * switched off. The list adapter is built on the first non-empty result and refilled on later
 * ones.
 */
package com.teltedor.brasavik.app.main.home.decorate.live.diarybook.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseActivity;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.app.main.home.decorate.live.diarybook.DiaryBookPresenter;
import com.teltedor.brasavik.app.main.home.decorate.live.diarybook.DiaryBookView;
import com.teltedor.brasavik.app.main.picture.scan.PictureScanActivity;
import com.teltedor.brasavik.entity.PictureSingle;
import com.teltedor.brasavik.util.DensityUtils;
import com.brasavik.common.view.refreshlayout.PullRefreshLayout;
import com.brasavik.common.view.refreshlayout.XRecyclerView;

import java.util.List;

public class DiaryDetailActivity extends BaseActivity
        implements View.OnClickListener, DiaryBookView {
    private PullRefreshLayout refreshLayout;
    private XRecyclerView recyclerView;
    private EditText commentEdit;
    private Button commentButton;

    private DiaryDetailAdapter adapter;

    /**
     * Diary whose detail is shown. It is read from the "id" extra, may be replaced by the
     * presenter through setBookId, and stays 0 when the intent carries no extras.
     */
    private long diaryId;
    private DiaryBookPresenter presenter;

    /**
     * Stores the id under the "id" key, which initData reads back with getLong.
     */
    public static void start(Context context, long id) {
        Intent i = new Intent(context, DiaryDetailActivity.class);
        i.putExtra("id", id);
        context.startActivity(i);
    }

    @Override
    public void setBookId(long id) {
        diaryId = id;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setHeaderTitle("工地直播详情");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            diaryId = bundle.getLong("id");
        }

        // recyclerView is looked up in setupHeader, so setupHeader must have run before this
        // method or this line fails.
        recyclerView.setHasFixedSize(true);
        // Load-more is turned off here, which matches the do-nothing loadListener below.
        recyclerView.setLoad(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The presenter is created before startRefresh because refreshListener calls it as soon as
        // a refresh fires.
        presenter = new DiaryBookPresenter(this, this);
        refreshLayout.startRefresh(true);
    }

    @Override
    protected void saveState(Bundle outState) {

    }

    @Override
    protected void setupHeader() {
        setContentView(R.layout.activity_diary_detail);
        refreshLayout = (PullRefreshLayout) findViewById(R.id.diary_detail_refresh_layout);
        recyclerView = (XRecyclerView) findViewById(R.id.diary_detail_recycler_rv);
        commentEdit = (EditText) findViewById(R.id.diary_detail_comment_et);
        commentButton = (Button) findViewById(R.id.diary_detail_comment_btn);
    }

    @Override
    protected void setupViews() {
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadListener(loadListener);
        // Tapping the empty-state tip reloads the list; see the tip_content_ll case in onClick.
        tipContentLayout.setOnClickListener(this);
        commentButton.setOnClickListener(this);
    }

    @Override
    protected void setupListeners() {

    }

    private PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout
            .OnRefreshListener() {
        @Override
        public void onRefresh() {
            presenter.refreshDetail();
        }
    };

    private PullRefreshLayout.OnLoadListener loadListener = new PullRefreshLayout
            .OnLoadListener() {
        @Override
        public void onLoad() {
            // 不需要
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.diary_detail_comment_btn:
                setCommentEnabled(true);
                presenter.submitComment();
                break;
            case R.id.tip_content_ll:
                // Retry from the empty state that showRefreshList shows when no items arrive.
                refreshLayout.startRefresh(false);
                break;
        }
    }

    private BaseListAdapter.OnItemClickListener<Object> itemClickListener = new
            BaseListAdapter.OnItemClickListener<Object>() {
        @Override
        public void onItemClick(View view, int position, Object item) {
            // Only PictureSingle rows open the picture viewer, and nothing happens while the
            // presenter's photo list is null. The adapter position is lowered by one before it is
            // used as the start index into that photo list.
            List<PictureSingle> photos = presenter.getDiaryPhotos();
            if ((item instanceof PictureSingle) && (null != photos)) {
                PictureScanActivity.start(DiaryDetailActivity.this, 0, "",
                        (position - 1), 3, photos, false);
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public long getObjectId() {
        return diaryId;
    }

    @Override
    public String getCommentContent() {
        return commentEdit.getText().toString();
    }

    @Override
    public void onCommentSent() {
        // After a successful post the input is cleared, the keyboard hidden and the list reloaded
        // so the new comment can appear.
        setCommentEnabled(true);
        commentEdit.setText("");
        DensityUtils.hideKeyboard(this, commentEdit);
        refreshLayout.startRefresh(true);
    }

    /**
     * Reports 0 until the first non-empty list has created the adapter.
     */
    @Override
    public int getItemCount() {
        return adapter != null ? adapter.getSize() : 0;
    }

    @Override
    public void showList(List<Object> items) {
        showRefreshList(items);
    }

    @Override
    public void appendList(List<Object> items) {
        // 不需要
    }

    /**
     * A null or empty list hides the refresh layout and shows the tip layout instead. Otherwise
     * the adapter is created once, with the picture click listener attached, and later results
     * replace its items. The refresh layout is reset in both branches, including the empty one.
     */
    private void showRefreshList(List<Object> items) {
        if ((items == null) || (items.isEmpty())) {
            refreshLayout.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);

            if (adapter == null) {
                adapter = new DiaryDetailAdapter(items);
                adapter.setItemClickListener(itemClickListener);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setItems(items);
            }
        }
        refreshLayout.resetPosition();
    }

    @Override
    public void showError(String message) {
        showToast(message);
    }

    @Override
    public void showMessage(String message) {
        // Re-enables the comment button and resets the refresh layout before showing the message
        // as a toast.
        setCommentEnabled(true);
        refreshLayout.resetPosition();
        showToast(message);
    }

    public void setCommentEnabled(boolean enabled) {
        commentButton.setEnabled(enabled);
    }
}
