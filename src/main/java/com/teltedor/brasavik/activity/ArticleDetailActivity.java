/*
 * Shows one article. The id and type come from intent extras, and the presenter loads the article
 * and calls back showTitle, showVisitCount, showContent and setFavorite. The body is rendered in a
 * WebView with links turned into plain spans. The collect and share toolbar views use
 * ArticleShareListener, while the share popup's options come to onClick, which builds the article
 * URL and hands it to ShareHelper. The back key is routed to onBack.
 */
package com.teltedor.brasavik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.activity.DetailView;
import com.teltedor.brasavik.presenter.ArticleDetailPresenter;
import com.teltedor.brasavik.presenter.social.ShareHelper;
import com.teltedor.brasavik.util.DisplayUtil;

import java.util.Locale;

/**
 * <p>文章详情界面</p>
 */

public class ArticleDetailActivity extends BaseActivity implements View.OnClickListener,DetailView {
    //文章id,用于加载网络数据
    long articleId;
    //显示文章内容
    private TextView titleText, visitText;
    //显示正文内容
    private WebView contentView;
    //文章类型
    private int articleType;
    ArticleDetailPresenter presenter;
    /**
     * 分享点击事件
     */
    private View.OnClickListener shareListener = new ArticleShareListener(this);

    /**
     * 以独立模式打开文章详情界面
     */
    public static void start(Context context, long id, int type) {
        // Puts the "id" and "type" extras, the same keys initData reads.
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 以回传值模式打开文章详情页面
     *
     * @param context     context
     * @param id          文章id
     * @param requestCode 请求码
     */
    public static void startForResult(Context context, long id, int type, int requestCode) {
        // The context must be an Activity or the cast fails; the caller receives RESULT_OK only if
        // finishWithResult runs.
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initView() {
        shareEnabled = true;
        setContentView(R.layout.activity_article_detail);
        titleText = (TextView) findViewById(R.id.article_detail_title_tv);
        visitText = (TextView) findViewById(R.id.article_detail_visit_tv);
        contentView = (WebView) findViewById(R.id.article_detail_content_wv);
    }

    @Override
    protected void initListener() {
        collectView.setOnClickListener(shareListener);
        shareView.setOnClickListener(shareListener);
        // shareLayouts may be null, so the option listeners are wired only when it exists.
        if (shareLayouts != null) {
            for (LinearLayout layout : shareLayouts) {
                layout.setOnClickListener(this);
            }
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle extra = getIntent().getExtras();
        // Without extras, the type stays 1 and articleId stays 0, and the load still runs with id
        // 0; a missing "type" key also gives 1.
        articleType = 1;
        if (extra != null) {
            articleId = extra.getLong("id");
            articleType = extra.getInt("type", 1);
        }
        DisplayUtil.setupWebView(contentView);
        collectView.setVisibility(View.VISIBLE);
        shareView.setVisibility(View.VISIBLE);
        presenter = new ArticleDetailPresenter(this, this);
        presenter.loadArticle(articleId);
        // Type 2 marks the article as collected before loading finishes; a later setFavorite call
        // overrides this.
        if(articleType == 2){
            collectView.setSelected(true);
        }else{
            collectView.setSelected(false);
        }
    }
    @Override
    protected void initSavedState(Bundle savedState) {

    }

    @Override
    public void setFavorite(boolean isFavorite) {
        collectView.setSelected(isFavorite);
    }

    @Override
    public void showTitle(String title) {
        titleText.setText(title);
    }

    @Override
    public void showVisitCount(int visitCount) {
        visitText.setText(String.format(Locale.getDefault(), "阅读 %d", visitCount));
    }

    @Override
    public void showContent(String contentHtml) {
        if (!TextUtils.isEmpty(contentHtml)) {
            // Turns every anchor tag into a span, so links show as text and cannot be followed;
            // for example <a href="x">t</a> becomes <span href="x">t</span>.
            contentHtml = contentHtml.replace("<a", "<span").replace("/a>", "/span>");
        }
        // The shared head from DisplayUtil is prepended to the body before it is loaded as UTF-8
        // HTML.
        contentView.loadDataWithBaseURL(null, DisplayUtil.getHtmlHead() + contentHtml, "text/html", "UTF-8", null);
    }

    @Override
    public void finishWithResult() {
        // Sets the result only; the screen stays open until the user leaves it.
        setResult(RESULT_OK);
    }

    @Override
    public void onShareError(String errorText) {
        showMessage(errorText);
    }

    @Override
    public void showMessage(String message) {
        makeToast(message);
    }

    //自定义返回按键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is the value of KeyEvent.KEYCODE_BACK. Back is consumed and handled by onBack(null),
        // while every other key returns false and is not handled here.
        int KEYCODE_BACK = 4;
        if (keyCode == KEYCODE_BACK) {
            onBack(null);
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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

    @Override
    public void onClick(View v) {
        // Type codes are 1 for weixin, 2 for pengyou, 3 for qq and 4 for weibo; any other view
        // leaves 0. For articleId 42, the URL ends in /article/42.html.
        int type = 0;
        String url = String.format(Locale.getDefault(), "http://www.homeshare.example/article/%d.html", articleId);
        switch (v.getId()) {
            case R.id.share_weixin:
                type = 1;
                break;
            case R.id.share_pengyou:
                type = 2;
                break;
            case R.id.share_qq:
                type = 3;
                break;
            case R.id.share_weibo:
                type = 4;
                break;
        }
        ShareHelper helper = new ShareHelper(this);
        // The title text is passed for both of the last two arguments, and the popup is closed
        // after the share call returns.
        helper.share(type, null, url, titleText.getText().toString(), titleText.getText().toString());
        dismissSharePopup();
    }
}
