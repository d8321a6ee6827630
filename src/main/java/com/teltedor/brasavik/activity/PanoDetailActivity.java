/*
 * Shows one panorama page in a WebView, with a share panel. start refuses an empty url and
 * otherwise passes title and url as extras. initData reads them back, sets the header title, shows
 * the header share button, configures the WebView and loads the url. In landscape the header and
 * divider are hidden and the window goes fullscreen, and portrait restores them. Share buttons map
 * to a channel number for ShareHelper, and the lifecycle methods pause, resume and destroy the
 * WebView along with the activity.
 */
package com.teltedor.brasavik.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.presenter.social.ShareHelper;

/**
 * 全景看房（内置WebView）
 */
public class PanoDetailActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private String pageTitle, pageUrl;
    private View headerView, dividerView;

    public static void start(Context context, String title, String url) {
        // A null or empty url only logs and returns, so no screen opens; title may be empty.
        if (TextUtils.isEmpty(url)) {
            Log.i("PanoDetailActivity", "url is null");
            return;
        }
        Intent it = new Intent(context, PanoDetailActivity.class);
        it.putExtra("title", title);
        it.putExtra("url", url);
        context.startActivity(it);
    }

    @Override
    protected void initView() {
        Log.i("PanoDetailActivity", "initView");
        // This base-class flag is set before the layout is inflated.
        hasSharePanel = true;
        setContentView(R.layout.activity_pano_detail);

        headerView = findViewById(R.id.activity_header);
        dividerView = findViewById(R.id.divider_vertical);
        webView = (WebView) findViewById(R.id.pano_detail_wv);
    }

    @Override
    protected void initListener() {
        headerShareView.setOnClickListener(headerClickListener);
        // shareLayouts may be null, so the loop is guarded; each share layout sends its clicks to
        // onClick here.
        if (shareLayouts != null)
            for (LinearLayout e : shareLayouts) {
                e.setOnClickListener(this);
            }
    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Log.i("PanoDetailActivity", "initData");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pageTitle = bundle.getString("title");
            pageUrl = bundle.getString("url");
        }
        setHeaderTitle(pageTitle);

        headerShareView.setVisibility(View.VISIBLE);
        initWebView();

        // Nothing is loaded when the url extra is missing or empty, so the WebView stays blank.
        if (!TextUtils.isEmpty(pageUrl))
            webView.loadUrl(pageUrl);
    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {

    }

    private View.OnClickListener headerClickListener = new PanoDetailClickListener(this);

    // region 横屏时全屏显示
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The same attributes object is changed and written back with setAttributes, so the
        // FULLSCREEN change takes effect.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            headerView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            headerView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            // Clears only FULLSCREEN and keeps the other window flags.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    // endregion
    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        WebSettings settings = webView.getSettings();

        // 设置支持JavaScript，支持缓存，支持DOM存储
        settings.setJavaScriptEnabled(true);
        // LOAD_DEFAULT lets the WebView use its cache according to the HTTP cache headers.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);

        // 设置不支持缩放，不需要出现缩放按钮
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);

        // 设置WebViewClient
        webView.setWebViewClient(new PanoWebViewClient(this));
    }


    @Override
    public void onClick(View v) {
        // 分享渠道：1 微信好友，2 朋友圈，3 QQ，4 微博
        int shareType = 0;
        // A click from any other id leaves shareType at 0, and that 0 is still passed to share.
        switch (v.getId()) {
            case R.id.share_weixin:
                shareType = 1;
                break;
            case R.id.share_pengyou:
                shareType = 2;
                break;
            case R.id.share_qq:
                shareType = 3;
                break;
            case R.id.share_weibo:
                shareType = 4;
                break;
        }

        // Shares pageUrl and pageTitle, with null as the second argument and a fixed description,
        // then hides the panel after each share.
        new ShareHelper(this).share(shareType, null, pageUrl, pageTitle, "乐家全景方案");
        hideSharePanel();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onResume() {
        super.onResume();
        com.baidu.mobstat.e.a(this);

        // JavaScript is turned back on here because onStop turns it off.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.baidu.mobstat.e.b(this);

        webView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // JavaScript is turned off while the activity is stopped, so page scripts do not run when
        // the screen is not visible; onResume turns it back on.
        webView.getSettings().setJavaScriptEnabled(false);
    }

    @Override
    protected void onDestroy() {
        // The WebView is hidden and destroyed before super.onDestroy and must not be used after
        // this point.
        webView.setVisibility(View.GONE);
        webView.destroy();
        super.onDestroy();
    }
}
