/*
 * Shows one decoration article: the launching code passes id, type, title, summary and image URL
 * as extras, and initData reads them and asks a TopicDetailPresenter to load the article by id.
 * The ArticleDetailView methods below fill in the title, HTML body, visit count and favorite
 * state. The favorite icon's selected state decides whether a tap favorites or cancels, and
 * onResume re-checks that state whenever an access token exists. The share icon opens a SharePopup
 * that shares a page URL built from the id.
 */
package com.teltedor.brasavik.app.main.home.decorate.learn.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.main.home.decorate.bbs.detail.TopicDetailPresenter;
import com.teltedor.brasavik.network.SharePopup;
import com.teltedor.brasavik.util.DensityUtils;
import com.teltedor.brasavik.util.ToastUtil;
import com.brasavik.common.framework.TitleActivity;

import java.util.Locale;

public class ArticleDetailActivity extends TitleActivity implements ArticleDetailView {

    private TextView titleView;
    private WebView contentWebView;
    private ImageView favoriteButton;
    private ImageView shareButton;
    private TextView visitCountView;

    private SharePopup shareHelper;
    private TopicDetailPresenter favoritePresenter;

    private long articleId;
    private String title;
    private String summary;
    private String imgUrl;
    private int type;

    /**
     * The from context is cast to Activity, so it must be one. The caller later receives
     * requestCode in onActivityResult, with RESULT_OK once finishWithResult has run.
     */
    public static void startForResult(Context from, long articleId,
                                      int type, int requestCode, String title,
                                      String summary, String imgUrl) {
        Intent intent = new Intent(from, ArticleDetailActivity.class);
        intent.putExtra("id", articleId);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("summary", summary);
        intent.putExtra("imgUrl", imgUrl);
        ((Activity) from).startActivityForResult(intent, requestCode);
    }

    /**
     * Puts the same extras as startForResult, but works from any Context and expects no result.
     */
    public static void start(Context context, long articleId, int type,
                             String title, String summary, String imgUrl) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("id", articleId);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("summary", summary);
        intent.putExtra("imgUrl", imgUrl);
        context.startActivity(intent);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    protected int getTitleLayoutId() {
        return R.layout.gp_title_share;
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_article_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleView = (TextView) findViewById(R.id.article_detail_title_tv);
        visitCountView = (TextView) findViewById(R.id.article_detail_visit_tv);
        contentWebView = (WebView) findViewById(R.id.article_detail_content_wv);

        favoriteButton = (ImageView) findViewById(R.id.img_topr_favorite);
        shareButton = (ImageView) findViewById(R.id.img_topr_share);
    }

    @Override
    protected void initData() {
        // clickListener and shareListener are field initializers, so they already exist by the
        // time this registers them.
        addTitleIcon(R.mipmap.icon_back_black, clickListener);
        favoriteButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);

        Bundle data = getIntent().getExtras();
        // Type falls back to 1 both when there are no extras and when the extras lack "type"; a
        // missing "id" leaves articleId at 0.
        type = 1;

        if (data != null) {
            articleId = data.getLong("id");
            type = data.getInt("type", 1);
            title = data.getString("title");
            summary = data.getString("summary");
            imgUrl = data.getString("imgUrl");
        }

        DensityUtils.initWebView(contentWebView);

        favoriteButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);

        // The presenter gets this activity as both context and view and is asked to load the
        // article by articleId.
        favoritePresenter = new TopicDetailPresenter(this, this);
        favoritePresenter.loadTopic(articleId);

        // 类型为2时表示已收藏
        if (type == 2) {
            favoriteButton.setSelected(true);
        } else {
            favoriteButton.setSelected(false);
        }

        shareHelper = new SharePopup(this);
        shareHelper.setOnShareListener(shareListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returns early if onResume runs before initData has created the presenter. When a token
        // exists, the favorite icon is re-synced each time the screen resumes.
        if (favoritePresenter == null) {
            return;
        }
        if (favoritePresenter.hasAccessToken()) {
            favoritePresenter.checkFavorite(articleId);
        }
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void loadContent(String content) {
        // Anchor tags are rewritten to spans so links render as plain text; for example <a
        // href="x">y</a> becomes <span href="x">y</span>. The body is then prefixed with the HTML
        // head from DensityUtils and loaded with no base URL.
        if (content != null && !TextUtils.isEmpty(content)) {
            content = content.replace("<a", "<span");
            content = content.replace("/a>", "/span>");
        }
        contentWebView.loadDataWithBaseURL(null, DensityUtils.getHtmlHead() + content,
                "text/html", "UTF-8", null);
    }

    @Override
    public void setVisitCount(int count) {
        // For example, a count of 15 is shown as 阅读 15.
        visitCountView.setText(String.format(Locale.getDefault(), "阅读 %d", count));
    }

    @Override
    public void setFavorite(boolean favorite) {
        favoriteButton.setSelected(favorite);
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    /**
     * Only sets RESULT_OK without finishing, so the caller receives the result when this activity
     * later closes.
     */
    @Override
    public void finishWithResult() {
        setResult(Activity.RESULT_OK);
    }

    private SharePopup.OnShareListener shareListener = new SharePopup.OnShareListener() {

        @Override
        public void onClick(View v) {
            // The shared link puts articleId into the %d of the URL pattern; for example, id 42
            // gives a path ending in /article/42.html. The popup is hidden after the share call
            // returns.
            String url = String.format(Locale.getDefault(), "http://www.homedeco.example/article/%d.html",
                    articleId);
            shareHelper.shareWithImageUrl(url, imgUrl, title, summary);
            shareHelper.hidePopup();
        }

    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_topr_favorite:
                    // A selected (favorited) icon sends cancelFavorite, otherwise favoriteTopic is
                    // sent; setFavorite is what keeps that selected state current.
                    if (favoriteButton.isSelected()) {
                        favoritePresenter.cancelFavorite(articleId);
                    } else {
                        favoritePresenter.favoriteTopic(articleId);
                    }
                    break;
                case R.id.img_topr_share:
                    shareHelper.showPopup();
                    break;
                case R.id.btn_topl_img:
                    onTitleBack();
                    break;
            }
        }
    };

}
