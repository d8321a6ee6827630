/*
 * Shows one topic's replies in a pull-to-refresh list and lets the user post a comment, toggle a
 * favorite, or share. It is the view for TopicDetailPresenter. Pull and load-more gestures call
 * presenter.refresh and presenter.loadMore. The presenter reads the topic id, reply id, page index
 * and comment text back through the getters, and returns results through showTopics, appendTopics,
 * setComment, setFavorite and showError. initData reads the topic from the intent, creates the
 * presenter, and only then calls autoRefresh.
 */
package com.teltedor.brasavik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.activity.TopicDetailView;
import com.teltedor.brasavik.adapter.TopicAdapter;
import com.teltedor.brasavik.model.Topic;
import com.teltedor.brasavik.presenter.TopicDetailPresenter;
import com.teltedor.brasavik.presenter.decoration.DividerDecoration;
import com.teltedor.brasavik.util.DisplayUtil;
import com.teltedor.brasavik.view.pull.PullRefreshLayout;
import com.teltedor.brasavik.view.pull.XRecyclerView;

import java.util.List;

public class TopicDetailActivity extends BaseActivity implements TopicDetailView, View.OnClickListener {

  /**
   * Created in initData; the refresh, load and click listeners all dereference it.
   */
  TopicDetailPresenter presenter;
  /**
   * Unparcelled from the "topic" extra in initData; getTopicId reads its id for the presenter.
   */
  Topic topic;
  /**
   * Handed to the presenter by getReplyId and starts at 0; nothing in this class assigns it.
   */
  long replyId;

  private PullRefreshLayout refreshLayout;
  private XRecyclerView recyclerView;
  private TopicAdapter adapter;
  EditText commentEdit;
  private TextView sendView;

  /**
   * The extra keys "topic" and "favorite" must match the ones initData reads.
   */
  public static void start(Context context, Topic topic, boolean favorite) {
    Intent intent = new Intent(context, TopicDetailActivity.class);
    intent.putExtra("topic", topic);
    intent.putExtra("favorite", favorite);
    context.startActivity(intent);
  }

  /**
   * The context is cast to Activity, so only an Activity can call this; finishWithResult later
   * sets RESULT_OK for the request.
   */
  public static void startForResult(Context context, Topic topic, boolean favorite, int requestCode) {
    Intent intent = new Intent(context, TopicDetailActivity.class);
    intent.putExtra("topic", topic);
    intent.putExtra("favorite", favorite);
    ((Activity) context).startActivityForResult(intent, requestCode);
  }

  @Override protected void findViews() {
    showShare = true;
    setContentView(R.layout.activity_topic_detail);
    refreshLayout = (PullRefreshLayout) findViewById(R.id.topic_detail_refresh_layout);
    recyclerView = (XRecyclerView) findViewById(R.id.topic_detail_recycler_rv);
    commentEdit = (EditText) findViewById(R.id.topic_detail_comment_et);
    sendView = (TextView) findViewById(R.id.topic_detail_send_tv);
  }

  @Override protected void setListeners() {
    refreshLayout.setOnRefreshListener(refreshListener);
    refreshLayout.setOnLoadListener(loadListener);

    sendView.setOnClickListener(this);
    // shareView and favoriteView both route to onClick, which dispatches on the view id.
    shareView.setOnClickListener(this);
    favoriteView.setOnClickListener(this);

    // shareLayouts can be null, so the loop is guarded.
    if (shareLayouts != null) {
      for (LinearLayout layout : shareLayouts) {
        layout.setOnClickListener(clickListener);
      }
    }
  }

  @Override protected void setupViews() {

  }

  @Override protected void initData(Bundle savedInstanceState) {
    favoriteView.setVisibility(View.VISIBLE);
    shareView.setVisibility(View.VISIBLE);

    LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);

    DividerDecoration decoration = new DividerDecoration(this, 1,
        DisplayUtil.dp2px(1), getResources().getColor(R.color.colorDivider));
    recyclerView.addDecoration(decoration);

    Bundle extras = getIntent().getExtras();
    // Without extras, topic stays null and the favorite icon keeps its unselected default.
    if (extras != null) {
      topic = extras.getParcelable("topic");
      boolean favorite = extras.getBoolean("favorite");
      favoriteView.setSelected(favorite);
    }

    presenter = new TopicDetailPresenter(this, this);

    // Runs last, after the topic and presenter are set, so any refresh callback it causes reaches
    // a ready presenter.
    refreshLayout.autoRefresh(true);
  }

  @Override protected void loadData(Bundle savedInstanceState) {

  }

  private PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
    @Override public void onRefresh() {
      presenter.refresh();
    }
  };

  private PullRefreshLayout.OnLoadListener loadListener = new PullRefreshLayout.OnLoadListener() {
    @Override public void onLoadMore() {
      presenter.loadMore();
    }
  };

  /**
   * Attached to the adapter at the moment it is created in showTopics or appendTopics.
   */
  private TopicAdapter.OnItemClickListener adapterItemListener = new TopicItemClickListener(this);

  private View.OnClickListener clickListener = new TopicShareClickListener(this);

  @Override public long getTopicId() {
    return topic.getId();
  }

  @Override public long getReplyId() {
    return replyId;
  }

  /**
   * Converts the adapter's page count to a zero-based index: with 3 pages loaded it returns 2, and
   * before any adapter exists it returns 0.
   */
  @Override public int getPageIndex() {
    return adapter != null ? adapter.getPageCount() - 1 : 0;
  }

  @Override public void showTopics(List<Object> opinions, ImageLoader imageLoader) {
    // A null or empty result hides the list and shows the empty view, and the existing adapter
    // keeps its old data.
    if (opinions == null || opinions.isEmpty()) {
      refreshLayout.setVisibility(View.GONE);
      emptyView.setVisibility(View.VISIBLE);
    } else {
      refreshLayout.setVisibility(View.VISIBLE);
      emptyView.setVisibility(View.GONE);

      // The adapter is built on the first non-empty result and reused afterwards, with setData
      // replacing its contents.
      if (adapter == null) {
        adapter = new TopicAdapter(opinions, imageLoader);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(adapterItemListener);
      } else {
        adapter.setData(opinions);
      }
    }
    // Runs on both branches so the refresh indicator always stops.
    refreshLayout.complete();
  }

  /**
   * Builds the adapter here too if a load-more result arrives before any refresh result, even when
   * that batch is empty.
   */
  @Override public void appendTopics(List<Object> opinions, ImageLoader imageLoader) {
    if (adapter == null) {
      adapter = new TopicAdapter(opinions, imageLoader);
      recyclerView.setAdapter(adapter);
      adapter.setOnItemClickListener(adapterItemListener);
    } else {
      adapter.addData(opinions);
    }
    // An empty batch marks the list as having no more pages, and a batch of 10 clears that mark
    // again.
    if (opinions == null || opinions.isEmpty()) {
      refreshLayout.setNoMore(true);
    } else {
      refreshLayout.setNoMore(false);
    }
    refreshLayout.complete();
  }

  @Override public void setComment(String comment) {
    commentEdit.setText(comment);
  }

  @Override public String getComment() {
    return commentEdit.getText().toString();
  }

  @Override public void setSendEnabled(boolean enabled) {
    sendView.setEnabled(enabled);
  }

  @Override public void setFavorite(boolean favorite) {
    favoriteView.setSelected(favorite);
  }

  @Override public void finishWithResult() {
    setResult(RESULT_OK);
  }

  /**
   * Completes the refresh first so a failed load does not leave the indicator spinning.
   */
  @Override public void showError(String msg) {
    refreshLayout.complete();
    toast(msg);
  }

  @Override public void showToast(String msg) {
    toast(msg);
  }

  @Override protected void onResume() {
    super.onResume();
    com.baidu.mobstat.e.a(this);
  }
  @Override protected void onPause() {
    super.onPause();
    com.baidu.mobstat.e.b(this);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.header_favorite_iv:
        // The icon's selected state stands for the current favorite status; the presenter reports
        // the new status back through setFavorite.
        if (favoriteView.isSelected()) {
          presenter.cancelFavorite();
        } else {
          presenter.addFavorite();
        }
        break;
      case R.id.header_share_iv:
        share();
        break;
      case R.id.topic_detail_send_tv:
        presenter.sendComment();
        break;
    }
  }
}
