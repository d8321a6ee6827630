/*
 * Hosts a WebView that loads the title and URL given to start, and swaps in a retry view when
 * loading fails. initViews finds the views. initData configures WebSettings, the progress-bar
 * callback and the error handling, then reads the extras and starts loading. The emptyShown and
 * loadError flags link onReceivedError, onPageFinished and the retry tap. launcherType, set only
 * by the four-argument start, decides where back navigation goes once the page has no history
 * left. Lifecycle overrides pause the WebView, toggle JavaScript and defer destroying it.
 */
package com.teltedor.brasavik.app.common.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.main.MainActivity;
import com.teltedor.brasavik.app.start.LeadOneActivity;
import com.teltedor.brasavik.entity.Constant;
import com.brasavik.common.framework.TitleActivity;
import com.brasavik.common.framework.TitleBarViews;

import java.util.Timer;
import java.util.TimerTask;

/**
 * WebViewActivity  内嵌WebView界面，用于显示网页
 */
public class WebViewActivity extends TitleActivity implements View.OnClickListener {

    // 配置项
    private ProgressBar progressBar;
    private WebView webView;

    // 缺省页面
    private boolean emptyShown = false;
    /**
     * Set by onReceivedError and cleared by the retry tap; while it is true, onPageFinished leaves
     * the empty view in place.
     */
    private boolean loadError = false;
    private View emptyView;

    // 常量
    private static final String KEY_TITLE = "title";
    private static final String KEY_URL = "url";

    // 变量
    private int launcherType; // 从哪个页面打开

    // 这里url是一个完整的网址，比如说 # http://www.baidu.com
    public static void start(Context context, String pageTitle, String webUrl){
        // An empty or null webUrl falls back to a fixed address, so loadUrl always receives a
        // value.
        String url = TextUtils.isEmpty(webUrl) ? "http://www.homesite.example" : webUrl;
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(KEY_TITLE, pageTitle);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }

    // 这里url是一个完整的网址
    public static void start(Context context, String pageTitle, String webUrl, int launcherActivityType){
        String url = TextUtils.isEmpty(webUrl) ? "http://www.homesite.example" : webUrl;
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(KEY_TITLE, pageTitle);
        intent.putExtra(KEY_URL, url);
        // initData reads this with a default of -1, so only callers of this overload can set the
        // value 1 that handleBack checks.
        intent.putExtra("launcher_activity_type", launcherActivityType);
        context.startActivity(intent);
    }

    // -- UI相关 --

    private void hideEmptyView() {
        emptyShown = false;
        // Every child after the first child of the WebView's parent is removed, which takes out
        // the empty view that showEmptyView put at index 1.
        ViewGroup contentViewGroup = (ViewGroup) webView.getParent();
        ViewGroup parentViewGroup = contentViewGroup;
        while (parentViewGroup.getChildCount() > 1) {
            parentViewGroup.removeViewAt(1);
        }
    }

    private void showEmptyView() {
        emptyShown = true;
        ViewGroup contentViewGroup = (ViewGroup) webView.getParent();
        ViewGroup parentViewGroup = contentViewGroup;
        ensureEmptyView();
        // Any view at index 1 or later is removed first, so repeated calls never stack more than
        // one empty view.
        while (parentViewGroup.getChildCount() > 1) {
            parentViewGroup.removeViewAt(1);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        parentViewGroup.addView(emptyView, 1, layoutParams);
    }

    private void ensureEmptyView() {
        // Inflated once and then reused, so the retry listener is attached only a single time.
        if (emptyView == null) {
            emptyView = View.inflate(this, R.layout.empty_webview, null);
            emptyView.findViewById(R.id.gen_empty_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the flag before the reload lets the next error-free onPageFinished
                    // hide the empty view.
                    loadError = false;
                    webView.reload();
                }
            });
            emptyView.setOnClickListener(null);
        }
    }

    // 程序入口

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected int getTitleLayoutId() {
        return R.layout.gp_title_shadow;
    }

    @Override
    protected void initViews() {
        super.initViews();

        progressBar = (ProgressBar) findViewById(R.id.webview_progressBar);
        webView = (WebView) findViewById(R.id.webview_wv);

        addTitleIcon(R.mipmap.icon_back_black, this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData() {
        WebSettings settings = webView.getSettings();
        //这个属性设置表示可以执行javascript 脚本
        settings.setJavaScriptEnabled(true);

        //JS中的window.open将被执行
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setSupportMultipleWindows(false);

        // 使得网页铺在全屏，并且字体大小适配
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // 设置可以支持缩放
        settings.setBuiltInZoomControls(true);

        webView.setWebViewClient(new WebViewClient());

        // 显示加载进度
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar hides. Any lower value shows it again, so a later navigation that
                // reports, say, 10 brings the bar back at 10%.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE); //加载完网页进度条消失
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress); //更新进度
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // A failed load can still reach onPageFinished, so the flag stops it from hiding
                // the empty view that onReceivedError just added.
                if (!loadError)
                    hideEmptyView();
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The emptyShown check avoids re-adding the view when several errors arrive for
                // one load.
                if (!emptyShown)
                    showEmptyView();
                loadError = true;
            }
        });

        Bundle extras = getIntent().getExtras();
        // Without extras nothing is loaded and the title stays unset; both start overloads always
        // add them.
        if (extras != null) {
            String title = extras.getString(KEY_TITLE);
            String url = extras.getString(KEY_URL);
            launcherType = extras.getInt("launcher_activity_type", -1);
            TitleBarViews.setTitleText(titleContainer, title);
            webView.loadUrl(url);
        }
    }

    @Override
    protected boolean handleBack() {
        // Back first walks the WebView's own history. The launcher type matters only when there is
        // no history left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return false;
        } else {
            // Type 1 opens LeadOneActivity while Constant.GlobalData.IS_FIRST is true and
            // MainActivity otherwise, then closes this page instead of using the base back
            // handling.
            if (1 == launcherType) {
                Intent intent = null;
                if (Constant.GlobalData.IS_FIRST) {
                    intent = new Intent(this, LeadOneActivity.class);
                } else {
                    intent = new Intent(this, MainActivity.class);
                }
                startActivity(intent);
                finishPage();
                return false;
            }
            else {
                return super.handleBack();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_topl_img){
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Zoom controls are switched off and the view hidden before destroy. The destroy is
            // deferred by the zoom-controls timeout, so it runs after any visible zoom controls
            // have timed out.
            webView.getSettings().setBuiltInZoomControls(false);
            webView.setVisibility(View.GONE);
            long delayMillis = ViewConfiguration.getZoomControlsTimeout();
            Timer timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                public void run() {
                    // Timer tasks run on a background thread, so destroy is posted back to the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            webView.destroy();
                        }
                    });
                }
            };
            timer.schedule(timerTask, delayMillis);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        WebSettings settings = webView.getSettings();
        // JavaScript is turned back on here after onStop disabled it, so page scripts stay off
        // while the activity is stopped.
        settings.setJavaScriptEnabled(true);

        webView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(false);
    }
}
