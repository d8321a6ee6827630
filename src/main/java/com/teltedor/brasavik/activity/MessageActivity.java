/*
 * Lists the user's messages in a pull-to-refresh, load-more list backed by a MessagePresenter.
 * initData sets the header and empty-state texts, gives the recycler a vertical linear layout and
 * a 1dp divider, then starts a refresh. The refresh and load listeners are built around this
 * activity. Results come back through showMessages, which replaces the list, and appendMessages,
 * which adds the next page. Paging inputs are exposed through getPageSize, getLastId and
 * getItemCount. Tapping the tip view retries by starting another refresh.
 */
package com.teltedor.brasavik.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.android.volley.toolbox.ImageLoader;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.activity.MessageView;
import com.teltedor.brasavik.adapter.MessageAdapter;
import com.teltedor.brasavik.adapter.listener.ItemClickListener;
import com.teltedor.brasavik.model.MessageItem;
import com.teltedor.brasavik.presenter.MessagePresenter;
import com.teltedor.brasavik.presenter.decoration.DividerDecoration;
import com.teltedor.brasavik.util.DisplayUtil;
import com.teltedor.brasavik.view.pull.PullRefreshLayout;
import com.teltedor.brasavik.view.pull.XRecyclerView;

import java.util.List;

/**
 * 消息
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener, MessageView {

    private Context context;
    private PullRefreshLayout refreshLayout;
    private XRecyclerView recyclerView;

    private MessageAdapter messageAdapter;
    /**
     * Neither value is changed anywhere in this class, so getPageSize always returns 2 and
     * getLastId always returns -1.
     */
    private int pageSize = 2, lastId = -1;

    MessagePresenter messagePresenter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_message);
        context = this;

        refreshLayout = (PullRefreshLayout) findViewById(R.id.message_refresh_layout);
        recyclerView = (XRecyclerView) findViewById(R.id.message_recycler_rv);
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadListener(loadListener);

        tipContentView.setOnClickListener(this);
    }

    @Override
    protected void initExtra() {
        messagePresenter = new MessagePresenter(this, this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setHeaderTitle("消息");
        setEmptyImage(R.mipmap.icon_kongxiaoxi);
        setEmptyText("空空如也 没有收到消息");

        recyclerView.setHasFixedSize(true);
        // The divider thickness is 1dp converted to pixels, drawn in colorDivider.
        recyclerView.a(new DividerDecoration(context, LinearLayoutManager.VERTICAL, DisplayUtil.dpToPx(1.0F), R.color.colorDivider));
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        messagePresenter = new MessagePresenter(this, this);

        // This is the last step, so the recycler setup and the presenter already exist when the
        // first refresh begins.
        refreshLayout.startRefresh(true);
    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {
    }

    /**
     * Both listeners are created at construction and receive this activity, so they can call back
     * into it when the user pulls or scrolls.
     */
    private PullRefreshLayout.OnRefreshListener refreshListener = new MessageRefreshListener(this);

    private PullRefreshLayout.OnLoadListener loadListener = new MessageLoadListener(this);

    //region***********************Override***********************

    @Override
    public void showMessages(List<MessageItem> items, ImageLoader imageLoader) {
        // A null or empty list hides the list and shows the empty view. Otherwise the first result
        // builds the adapter and attaches the item click listener, and later results replace the
        // data through setData. stopRefresh runs on both paths, so the indicator always ends.
        if (items != null && !items.isEmpty()) {
            refreshLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            if (messageAdapter == null) {
                messageAdapter = new MessageAdapter(items, imageLoader);
                recyclerView.setAdapter(messageAdapter);
                messageAdapter.setOnItemClickListener(itemClickListener);
            } else {
                messageAdapter.setData(items);
            }
        } else {
            refreshLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        refreshLayout.stopRefresh();
    }

    @Override
    public void appendMessages(List<MessageItem> items, ImageLoader imageLoader) {
        // The adapter is created here on first use whatever items holds; after that, items go
        // after the existing data through addData.
        if (messageAdapter == null) {
            messageAdapter = new MessageAdapter(items, imageLoader);
            recyclerView.setAdapter(messageAdapter);
            messageAdapter.setOnItemClickListener(itemClickListener);
        } else {
            messageAdapter.addData(items);
        }
        // An empty or null page sets noMore, and any page with items clears it. For example, a
        // page of 2 items gives setNoMore(false), and a following page of 0 gives setNoMore(true).
        if (items != null && !items.isEmpty()) {
            refreshLayout.setNoMore(false);
        } else {
            refreshLayout.setNoMore(true);
        }
        refreshLayout.stopRefresh();
    }

    private ItemClickListener<MessageItem> itemClickListener = new MessageItemClickListener(this);

    @Override
    public int getItemCount() {
        // Returns 0 until an adapter exists, which is before the first non-empty show or the first
        // append.
        return messageAdapter != null ? messageAdapter.getDataCount() : 0;
    }

    @Override
    public void showError(String content) {
        toast(content);
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public int getLastId() {
        return lastId;
    }
    //endregion

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tip_content_ll:
                // This is the retry path from the empty view's tip area: it starts a refresh with
                // false, unlike the true used in initData.
                refreshLayout.startRefresh(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.baidu.mobstat.e.a(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.baidu.mobstat.e.b(this);
    }
}
