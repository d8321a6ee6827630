/*
 * Screen that lists messages in a pull-to-refresh list, fetching pages through MessagePresenter
 * and drawing them with MessageAdapter. Refresh and load-more set pageState to 1 or 2 before
 * asking for a page, and showMessages reads that flag to replace or append the adapter's items.
 * The delete and unread buttons show a loading dialog and pass the row position to the presenter.
 * The presenter hands that position back through getPosition or getReadPosition when
 * onActionSuccess arrives with type 2 or 3. Tapping a message's link marks it read and opens a
 * topic, panorama or web page, chosen by the URL.
 */
package com.teltedor.brasavik.app.main.info.message;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseListAdapter;
import com.teltedor.brasavik.app.common.web.WebViewActivity;
import com.teltedor.brasavik.app.login.LoginActivity;
import com.teltedor.brasavik.app.main.MainActivity;
import com.teltedor.brasavik.app.main.home.decorate.bbs.detail.TopicDetailActivity;
import com.teltedor.brasavik.app.main.home.pano.detail.PanoDetailActivity;
import com.teltedor.brasavik.network.ListDividerDecoration;
import com.teltedor.brasavik.entity.MessageInfo;
import com.teltedor.brasavik.entity.Topic;
import com.teltedor.brasavik.util.ToastUtil;
import com.teltedor.brasavik.view.LoadingDialog;
import com.brasavik.common.framework.TitleRefreshActivity;
import com.brasavik.common.view.refreshlayout.PullRefreshLayout;

import java.util.List;

public class MessageActivity extends TitleRefreshActivity
    implements View.OnClickListener, BaseListAdapter.OnViewClickListener, MessageAdapter.OnMessageClickListener,
               MessageContract.View, PullRefreshLayout.OnLoadListener {

    /**
     * Opens this screen with an explicit intent that carries no extras.
     */
    public static void start(Context activity) {
        activity.startActivity(new Intent(activity, MessageActivity.class));
    }

    /**
     * Created lazily by showLoading and reused for every delete or mark-read request.
     */
    private Dialog loadingDialog;

    /**
     * Stays null until the first page arrives in showMessages, so onLoad asks for offset 0 before
     * then.
     */
    private MessageAdapter adapter;
    private MessagePresenter presenter;

    @Override protected void initViews() {
        super.initViews();
        addTitleView(R.string.message_title);
        addTitleAction(R.mipmap.icon_back_black, this);
    }

    /**
     * Registering the presenter as the stop listener lets its request queue stop with the page.
     * onRefresh is called straight after postAutoRefresh so the first page is requested at once.
     */
    @Override protected void initData() {
        presenter = new MessagePresenter(this, this);
        setStopListener(presenter);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        setEmptyState((short) 1);

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new ListDividerDecoration(this, 1));

        refreshLayout.postAutoRefresh(this);
        onRefresh();
    }

    @Override public void onRefresh() {
        // Flag 1 makes showMessages replace the list. Offset 0 also makes the presenter cancel
        // pending delete and read requests whose positions point into the old list.
        pageState = 1;
        presenter.loadMessages(0);
    }

    @Override public void onLoad() {
        pageState = 2;
        // The next page starts after the rows already held: 20 loaded rows request offset 20.
        int offset = adapter != null ? adapter.getSize() : 0;
        presenter.loadMessages(offset);
    }

    @Override public void showMessages(List<MessageInfo> messages) {
        if (adapter == null) {
            adapter = new MessageAdapter(messages);
            adapter.setViewClickListener(this);
            adapter.setListener(this);
            recyclerView.setAdapter(adapter);
        } else {
            // pageState 1 (refresh) replaces the adapter's items; anything else appends the new
            // page.
            if (pageState == 1) {
                adapter.setItems(messages);
            } else {
                adapter.addItems(messages);
            }
        }
    }

    protected void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this, "");
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override public void onActionSuccess(short type) {
        // Type 1 ends a list load, 2 a delete and 3 a mark-read. The row index is read back from
        // the presenter, which stored it when the request was sent.
        switch (type) {
            case 1:
                refreshLayout.resetPosition();
                updateState((short) 1);
                break;
            case 2:
                hideLoading();
                adapter.getItems().remove(presenter.getPosition());
                adapter.notifyDataSetChanged();
                break;
            case 3:
                hideLoading();
                adapter.getItems().get(presenter.getReadPosition()).setReader(true);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Code has the same 1/2/3 meaning as in onActionSuccess. Only a list load passes state on to
     * updateState, and the message is toasted for every code.
     */
    @Override public void onActionError(short code, String msg, short state) {
        switch (code) {
            case 1:
                refreshLayout.resetPosition();
                updateState(state);
                break;
            case 2:
            case 3:
                hideLoading();
                break;
        }
        ToastUtil.show(this, msg);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_delete:
                // MessageAdapter tagged the button with its position at bind time. The size check
                // skips a position left over from a list that has since shrunk.
                int pos = (int) v.getTag(R.id.message_tag_position);
                List<MessageInfo> list = adapter.getItems();
                if (list != null && list.size() > pos) {
                    showLoading();
                    presenter.deleteMessage(list.get(pos).getId(), pos);
                }
                break;
            case R.id.btn_unread:
                // MessageAdapter has already marked this row read locally before forwarding the
                // click; this sends the matching request to the server.
                int position = (int) v.getTag(R.id.message_tag_position);
                List<MessageInfo> messageInfoList = adapter.getItems();
                if (messageInfoList != null && messageInfoList.size() > position) {
                    showLoading();
                    presenter.markRead(messageInfoList.get(position).getId(), position);
                }
                break;
            case R.id.btn_topl_img:
                onTopLeftClick();
                break;
        }
    }

    /**
     * Called by MessageAdapter.handleItemClick after the row is marked read locally. It sets
     * MainActivity.needsPollStart and lowers MainActivity.systemVersion by one, never below zero.
     */
    @Override public void onLinkClick(String id, String title, String url) {
        MainActivity.needsPollStart = true;

        if (MainActivity.systemVersion > 0) {
            MainActivity.systemVersion--;
        }

        // -1: no list position to update after marking as read
        presenter.markRead(id, -1);

        // The topic id is the part after /topic/ up to the next slash: a URL ending in
        // /topic/42/reply gives topicId 42. A missing or non-numeric part leaves topicId at 0,
        // which falls back to the web view.
        if (url.contains("/topic/")) {
            Topic topic = new Topic();

            long topicId = 0;
            int index = url.indexOf("/topic/");
            if (index != -1) {
                String idStr = url.substring(index + "/topic/".length());
                int splitIndex = idStr.indexOf("/");
                if (splitIndex != -1) {
                    idStr = idStr.substring(0, splitIndex);
                }
                try {
                    topicId = Integer.parseInt(idStr);
                } catch (NumberFormatException e) {
                    topicId = 0;
                }
            }

            if (topicId != 0) {
                topic.setId(topicId);
                topic.setTitle(title);
                topic.setSummary(url);
                TopicDetailActivity.start(MessageActivity.this, topic, false);
            } else {
                WebViewActivity.start(this, title, url);
            }
        } else if (url.contains("3d") && url.contains("/pano/render")) {
            PanoDetailActivity.start(MessageActivity.this, title, url);
        } else {
            WebViewActivity.start(this, title, url);
        }
    }

    /**
     * Dismisses the loading dialog so it is not left showing after the page is destroyed.
     */
    @Override protected void onPageDestroy() {
        super.onPageDestroy();
        hideLoading();
    }

    @Override public void onLoginRequired() {
        // 跳转到登录
        LoginActivity.start(this);
    }
}
