/*
 * Shows one forum topic with its comments and lets a signed-in user comment, reply, attach
 * pictures, favorite and share it. The topic and its initial favorite flag arrive as intent
 * extras. initData wires the views and creates TopicDetailPresenter2, then starts a refresh whose
 * listener asks the presenter to reload the topic; pulling for more asks it for further comments.
 * The activity implements TopicDetailView: its getters expose the comment text, pictures, reply
 * target and topic id, and its setters take list content, favorite state and messages. Actions
 * that need an account check presenter.hasAccessToken first and open LoginActivity otherwise.
 */
package com.teltedor.brasavik.app.main.home.decorate.bbs.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.common.gallery.GalleryActivity;
import com.teltedor.brasavik.app.login.LoginActivity;
import com.teltedor.brasavik.app.main.home.decorate.live.write.PictureAdapter;
import com.teltedor.brasavik.entity.Comment;
import com.teltedor.brasavik.entity.Topic;
import com.teltedor.brasavik.network.ListDividerDecoration;
import com.teltedor.brasavik.network.SharePopup;
import com.teltedor.brasavik.network.SpacingDecoration;
import com.teltedor.brasavik.util.DensityUtils;
import com.teltedor.brasavik.util.ToastUtil;
import com.teltedor.brasavik.view.LoadingDialog;
import com.brasavik.common.framework.TitleActivity;
import com.brasavik.common.utils.KeyboardUtils;
import com.brasavik.common.view.refreshlayout.PullRefreshLayout;
import com.brasavik.common.view.refreshlayout.XRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 论坛详情
 *
 * @see TopicDetailAdapter
 * @see TopicDetailPresenter2
 */
public class TopicDetailActivity extends TitleActivity implements View.OnClickListener,
        TopicDetailView, View.OnTouchListener {

    /**
     * 开放的功能
     * <p/>
     * <ul>
     * <li/> 刷新
     * <li/> 分页
     * <li/> 收藏
     * <li/> 评论
     * <li/> 回复
     * </ul>
     */
    private PullRefreshLayout refreshLayout;

    private XRecyclerView commentList;

    private EditText commentInput;

    private TextView sendButton;

    private ImageView shareButton, favoriteButton;

    private TopicDetailAdapter adapter;

    private TopicDetailPresenter2 presenter;

    private Topic topic;

    /**
     * Id of the comment being replied to, or 0 when the next comment targets the topic itself.
     * commentClickListener sets it, and getReplyToId exposes it.
     */
    private long replyToId;

    private Dialog loadingDialog;

    private SharePopup shareHelper;

    private PictureAdapter pictureAdapter;

    private RecyclerView pictureList;

    /**
     * tipLayout is shown when the topic list comes back empty. editLayout is the comment bar; it
     * is hidden for group 10 topics and is the view keepViewAboveKeyboard keeps visible.
     */
    private View pictureToggle, tipLayout, editLayout;


    private PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            presenter.refreshTopic();
        }
    };

    private PullRefreshLayout.OnLoadListener loadMoreListener = new PullRefreshLayout.OnLoadListener() {
        @Override
        public void onLoad() {
            presenter.loadMoreComments();
        }
    };

    /**
     * A click on a list item prepares the input. A Comment sets replyToId to its id and a hint
     * naming its author. Any other item resets replyToId to 0 and the hint to a plain comment
     * prompt. A user without an access token is sent to login instead, and replyToId stays
     * unchanged.
     */
    private TopicDetailAdapter.OnItemClickListener commentClickListener = new TopicDetailAdapter.OnItemClickListener() {
        @Override
        public void onClick(View view, Object data) {
            if (!presenter.hasAccessToken()) {
                LoginActivity.start(TopicDetailActivity.this);
                return;
            }
            if (data instanceof Comment) {
                // 回复
                Comment comment = (Comment) data;
                replyToId = comment.getId();
                commentInput.setHint(
                        String.format(Locale.getDefault(), "回复 %s: ", comment.getUser().getNickName()));
            } else {
                replyToId = 0L;
                commentInput.setHint("评论");
            }
            // Focusability is turned on before requestFocus, since a view that cannot take focus
            // ignores that call. The keyboard is then opened for the input.
            commentInput.setFocusable(true);
            commentInput.setFocusableInTouchMode(true);
            commentInput.requestFocus();
            DensityUtils.showKeyboard((Context) TopicDetailActivity.this);
        }
    };

    private SharePopup.OnShareListener shareClickListener = new SharePopup.OnShareListener() {
        @Override
        public void onClick(View view) {
            // The share payload combines the topic's cover URL, title and summary with a web page
            // address built from the topic id.
            String imageUrl = topic.getCoverUrl();
            String webUrl = String.format(Locale.getDefault(), "http://www.topicsite.example/topic/%d/", topic.getId());
            String title = topic.getTitle();
            String summary = topic.getSummary();
            shareHelper.shareWithImageUrl(webUrl, imageUrl, title, summary);
            shareHelper.hidePopup();
        }
    };

    /**
     * Opens the gallery with request code 1 and hands over the pictures already chosen under
     * "select_list". onActivityResult reads the new selection back under the same key and code.
     */
    private PictureAdapter.OnAddClickListener galleryClickListener = new PictureAdapter.OnAddClickListener() {

        @Override
        public void onAddClick(View view) {
            Intent intent = new Intent(TopicDetailActivity.this, GalleryActivity.class);
            if (pictureAdapter != null) {
                intent.putStringArrayListExtra("select_list",
                        (ArrayList<String>) pictureAdapter.getItems());
            }
            startActivityForResult(intent, 1);
        }
    };

    /**
     * Runs when a picture is deleted: the comment input is refocused and the keyboard shown, so
     * typing can go on.
     */
    private PictureAdapter.OnDeleteClickListener pictureAddListener = new PictureAdapter.OnDeleteClickListener() {
        @Override
        public void onDeleteClick(View view) {
            commentInput.setFocusable(true);
            commentInput.setFocusableInTouchMode(true);
            commentInput.requestFocus();
            DensityUtils.showKeyboard((Context) TopicDetailActivity.this);
        }
    };

    /**
     * Both launchers put the topic as a Parcelable and the favorite flag under the keys that
     * initData reads back. startForResult needs an Activity context because of the cast.
     */
    public static void start(Context context, Topic topic, boolean favorite) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("topic", topic);
        intent.putExtra("favorite", favorite);
        context.startActivity(intent);
    }

    public static void startForResult(Context context, Topic topic, boolean favorite, int requestCode) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("topic", topic);
        intent.putExtra("favorite", favorite);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_topic_detail;
    }

    @Override
    protected int getTitleLayoutId() {
        return R.layout.gp_title_share;
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshLayout = (PullRefreshLayout) findViewById(R.id.topic_detail_refresh_layout);
        commentList = (XRecyclerView) findViewById(R.id.topic_detail_recycler_rv);
        commentInput = (EditText) findViewById(R.id.topic_detail_comment_et);
        sendButton = (TextView) findViewById(R.id.topic_detail_send_tv);
        favoriteButton = (ImageView) findViewById(R.id.img_topr_favorite);
        shareButton = (ImageView) findViewById(R.id.img_topr_share);
        pictureList = (RecyclerView) findViewById(R.id.topic_detail_picture_recycler);
        pictureToggle = findViewById(R.id.topic_detail_comment_picture_img);
        tipLayout = findViewById(R.id.tip_layout);
        editLayout = findViewById(R.id.ll_edit);
    }

    @Override
    protected void initData() {
        addTitleIcon(R.mipmap.icon_back_black, TopicDetailActivity.this);
        favoriteButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false);
        commentList.setLayoutManager(layoutManager);
        commentList.addItemDecoration(new ListDividerDecoration(this,
                RecyclerView.VERTICAL, DensityUtils.dpToPx(1.0F),
                getResources().getColor(R.color.colorDivider)));

        layoutManager = new LinearLayoutManager(this,
                RecyclerView.HORIZONTAL, false);
        pictureList.setLayoutManager(layoutManager);
        pictureList.addItemDecoration(new SpacingDecoration(DensityUtils.dpToPx(5.0F)));
        // Creating the picture adapter with no pictures means getPictures and the add button work
        // before any selection. The strip stays invisible until the picture toggle is pressed.
        setPictures((List<String>) null);
        pictureList.setVisibility(View.INVISIBLE);

        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadListener(loadMoreListener);
        sendButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        pictureToggle.setOnClickListener(this);

        commentInput.setOnTouchListener(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            topic = bundle.getParcelable("topic");
            boolean favorite = bundle.getBoolean("favorite");
            favoriteButton.setSelected(favorite);
        }
        // Topics in group 10 get no comment bar.
        if (topic != null && topic.getGroupId() == 10) {
            // 该分组的贴子隐藏评论栏
            editLayout.setVisibility(View.GONE);
        }

        // The presenter must exist before startRefresh, because the refresh listener calls
        // presenter.refreshTopic.
        presenter = new TopicDetailPresenter2(this, this);
        refreshLayout.startRefresh(true);

        shareHelper = new SharePopup(this);
        shareHelper.setOnShareListener(shareClickListener);

        keepViewAboveKeyboard(findViewById(R.id.gp_root),
                findViewById(R.id.ll_edit));
    }

    /**
     * Scrolls viewToMove so that viewToWatch stays above the soft keyboard. On each global layout
     * it compares the root view's height with the bottom of the visible window frame. A gap above
     * 100 pixels counts as an open keyboard, and the view scrolls up by how far viewToWatch's
     * bottom lies below that frame. Example: a root height of 1920 and a visible bottom of 1100
     * give a gap of 820; viewToWatch at y 1800 with a height of 120 ends at 1920, so the scroll is
     * 820. A gap of 100 or less resets the scroll to 0.
     */
    public static void keepViewAboveKeyboard(final View viewToMove, final View viewToWatch) {
        viewToMove.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        viewToMove.getWindowVisibleDisplayFrame(r);

                        int heightDiff = viewToMove.getRootView().getHeight() - r.bottom;
                        if (heightDiff > 100) {
                            int[] location = new int[2];
                            viewToWatch.getLocationInWindow(location);
                            int viewY = location[1] + viewToWatch.getHeight();
                            int diff = viewY - r.bottom;
                            viewToMove.scrollTo(0, diff);
                        } else {
                            viewToMove.scrollTo(0, 0);
                        }
                    }
                }
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the gallery request with an OK result and data replaces the pictures, so a
        // cancelled pick keeps the current selection.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            List<String> pictures = data.getStringArrayListExtra("select_list");
            setPictures(pictures);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topic_detail_send_tv:
                // The loading dialog is shown before the token check. When login opens instead,
                // onPause dismisses the dialog.
                showLoading();
                if (presenter.hasAccessToken()) {
                    presenter.uploadPhotos();
                } else {
                    LoginActivity.start(this);
                }
                break;
            case R.id.img_topr_share:
                shareHelper.showPopup();
                break;
            case R.id.img_topr_favorite:
                if (!presenter.hasAccessToken()) {
                    LoginActivity.start(this);
                }
                // The button's selected state mirrors the favorite flag, so clicking a selected
                // button removes the favorite.
                if (favoriteButton.isSelected()) {
                    presenter.unfavoriteTopic();
                } else {
                    presenter.favoriteTopic();
                }
                break;
            case R.id.topic_detail_comment_picture_img:
                // Toggles the picture strip between VISIBLE and INVISIBLE, which keeps its space
                // in the layout, and refocuses the comment input.
                pictureList.setVisibility(pictureList.getVisibility() != View.VISIBLE
                        ? View.VISIBLE : View.INVISIBLE);
                commentInput.setFocusable(true);
                commentInput.setFocusableInTouchMode(true);
                commentInput.requestFocus();
                break;
            case R.id.btn_topl_img:
                TopicDetailActivity.this.onTitleBackClick();
                break;
        }
    }

    @Override
    public void setSendEnabled(boolean enabled) {
        sendButton.setEnabled(enabled);
    }

    @Override
    public String getCommentText() {
        return commentInput.getText().toString();
    }

    @Override
    public void clearPictures() {
        setPictures((List<String>) null);
        pictureList.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setCommentText(String text) {
        commentInput.setText(text);
    }

    /**
     * Builds the picture adapter and attaches its listeners on the first call only; later calls
     * just replace the items.
     */
    public void setPictures(List<String> pictures) {
        if (pictureAdapter == null) {
            pictureAdapter = new PictureAdapter(pictures, false);
            pictureAdapter.setOnAddClickListener(galleryClickListener);
            pictureAdapter.setOnDeleteClickListener(pictureAddListener);
            pictureList.setAdapter(pictureAdapter);
        } else {
            pictureAdapter.setItems(pictures);
        }
    }

    @Override
    public List<String> getPictures() {
        return pictureAdapter != null ? pictureAdapter.getItems() : null;
    }

    @Override
    public void showTopics(List<Object> topics) {
        // A null or empty list only reveals the tip layout and leaves any existing adapter
        // untouched. Otherwise the first call builds the adapter and attaches the click listener,
        // and later calls replace its items. resetPosition runs in every case.
        if (topics == null || topics.isEmpty()) {
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            tipLayout.setVisibility(View.GONE);
            if (adapter == null) {
                adapter = new TopicDetailAdapter(topics, TopicDetailActivity.this);
                commentList.setAdapter(adapter);
                adapter.setItemClickListener(commentClickListener);
            } else {
                adapter.setItems(topics);
            }
        }
        refreshLayout.resetPosition();
    }

    @Override
    public long getReplyToId() {
        return replyToId;
    }

    @Override
    public int getCommentCount() {
        // Counts every adapter item except one, so an adapter holding 6 items reports 5. With no
        // adapter yet, the count is 0.
        return adapter != null ? adapter.getSize() - 1 : 0;
    }

    @Override
    public void appendComments(List<Object> comments) {
        // Comments that arrive before any topic list seed a new adapter, set up just as showTopics
        // would.
        if (adapter == null) {
            adapter = new TopicDetailAdapter(comments, TopicDetailActivity.this);
            commentList.setAdapter(adapter);
            adapter.setItemClickListener(commentClickListener);
        } else {
            adapter.addItems(comments);
        }
        refreshLayout.resetPosition();
    }

    @Override
    public void setFavorite(boolean favorite) {
        favoriteButton.setSelected(favorite);
    }

    @Override
    public long getTopicId() {
        // Depends on the topic that initData read from the intent extras.
        return topic.getId();
    }

    @Override
    public void finishWithResult() {
        // Sets an OK result for callers that used startForResult and dismisses the loading dialog;
        // the activity stays open.
        setResult(Activity.RESULT_OK);
        hideLoading();
    }

    @Override
    public void showError(String message) {
        // Besides showing the message, an error resets the refresh layout and asks the presenter
        // to cancel pending uploads.
        hideLoading();
        refreshLayout.resetPosition();
        ToastUtil.show(this, message);
        presenter.cancelUploads();
    }

    @Override
    public void showMessage(String message) {
        hideLoading();
        ToastUtil.show(this, message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog in both onPause and onDestroy keeps it from outliving the visible
        // activity.
        hideLoading();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, but only once initData has set the topic and presenter and only
        // for a signed-in user.
        if (topic != null && presenter != null && presenter.hasAccessToken()) {
            presenter.checkUserBanned(topic.getId());
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (view.getId()) {
            case R.id.topic_detail_comment_et:
                // A signed-out user's ACTION_DOWN on the comment input is consumed, so the field
                // neither takes focus nor opens the keyboard, and login starts instead. Other
                // events, and all touches from signed-in users, fall through to the default
                // handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN && !presenter.hasAccessToken()) {
                    KeyboardUtils.hideKeyboard(this);
                    LoginActivity.start(this);
                    return true;
                }
                break;
        }
        return false;
    }

    public void showLoading() {
        // The dialog is created once and reused. The isShowing check keeps repeated calls from
        // showing it twice.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this, "");
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

}
