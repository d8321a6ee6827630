/*
 * Shows one panorama page in a WebView, under a title bar with a back icon and a share button.
 * start checks the URL before launching. initData reads the title and URL extras back, configures
 * the WebView, loads the page and prepares a SharePopup whose listener shares that same URL and
 * title. Lifecycle callbacks pause and resume the WebView and switch JavaScript on and off with
 * visibility. Turning to landscape hides the header and goes full screen.
 */
package com.teltedor.brasavik.app.main.home.pano.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.network.SharePopup;
import com.teltedor.brasavik.util.ToastUtil;
import com.brasavik.common.framework.TitleActivity;
import com.brasavik.common.framework.TitleBarViews;

public class PanoDetailActivity extends TitleActivity implements View.OnClickListener {

    private WebView webView;
    private View headerView, dividerView, shareButton;
    private SharePopup shareHelper;

    private String title, url;
    private SharePopup.OnShareListener shareListener = new SharePopup.OnShareListener() {
        @Override
        public void onClick(View view) {
            String desc = "家园装修，满足你对家的一切想象，分享给你~";
            shareHelper.shareWithIcon(url, R.mipmap.icon_share_default, title, desc);
            shareHelper.hidePopup();
        }
    };

    /**
     * 启动VR详情页.
     *
     * @param context 环境
     * @param title 标题
     * @param url 网页地址
     */
    public static void start(Context context, String title, String url) {
        // An empty or null URL never opens the screen; the user sees a toast instead.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.show(context, "暂无内容展示");
            return;
        }
        Intent intent = new Intent(context, PanoDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_pano_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();

        headerView = findViewById(R.id.activity_header);
        dividerView = findViewById(R.id.divider_vertical);
        webView = (WebView) findViewById(R.id.pano_detail_wv);
        // The share button is created here but made visible only in initData.
        shareButton = TitleBarViews.addRightImageButton(this, titleContainer, R.mipmap.icon_share, this);
        addTitleIcon(R.mipmap.icon_back_black, this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            url = bundle.getString("url");
        }

        // A missing extra leaves title and url null. The page load is then skipped, but the title
        // text is still set.
        TitleBarViews.setTitleText(titleContainer, title);
        shareButton.setVisibility(View.VISIBLE);
        initWebView();
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

        // Created after the page starts loading. The share listener reads shareHelper, title and
        // url, so sharing works only after initData has run.
        shareHelper = new SharePopup(this);
        shareHelper.setOnShareListener(shareListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_topl_img:
                goBack();
                break;
            case R.id.btn_topr_img:
                shareHelper.showPopup();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Android calls this for orientation changes only when the activity handles them itself
        // instead of being recreated. Landscape hides the header and divider and sets
        // FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS; portrait restores both views and clears those
        // flags.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            headerView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            headerView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is hidden and destroyed, and the share popup closed, before super.onDestroy
        // runs.
        webView.setVisibility(View.GONE);
        webView.destroy();
        shareHelper.hidePopup();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onResume() {
        super.onResume();
        // JavaScript is turned back on at each resume because onStop turns it off, so scripts run
        // only while the page is visible.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        webView.getSettings().setJavaScriptEnabled(false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        WebSettings settings = webView.getSettings();
        // Enabled here as well, since initData calls loadUrl right after this setup.
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links are handed to the system through ACTION_VIEW. Every other URL is
                // loaded in this same WebView, and returning true tells the WebView the navigation
                // has already been handled.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
    }
}
