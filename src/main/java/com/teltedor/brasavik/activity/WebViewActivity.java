/*
 * Shows a web page in a WebView with a progress bar; the title and URL come from intent extras.
 * JavaScript is switched on in initData and onResume and off in onStop. The WebView is paused and
 * resumed with the activity and destroyed in onDestroy.
 */
package com.teltedor.brasavik.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.teltedor.brasavik.R;

public class WebViewActivity extends BaseActivity {

  private WebView webView;
  /**
   * Its range is set to 0..100 in initData; WebProgressClient receives this activity.
   */
  ProgressBar progressBar;

  /**
   * Does nothing for a null or empty URL, so no activity opens without a page to load.
   */
  public static void start(Context context, String title, String url) {
    if (!TextUtils.isEmpty(url)) {
      Intent intent = new Intent(context, WebViewActivity.class);
      intent.putExtra("title", title);
      intent.putExtra("url", url);
      context.startActivity(intent);
    }
  }

  @Override protected void findViews() {
    setContentView(R.layout.activity_webview);
    progressBar = (ProgressBar) findViewById(R.id.webview_progressBar);
    webView = (WebView) findViewById(R.id.webview_wv);
  }

  @Override protected void setListeners() {

  }

  @Override protected void setupViews() {

  }

  @SuppressLint("SetJavaScriptEnabled")
  @Override protected void initData(Bundle savedInstanceState) {
    progressBar.setMax(100);

    WebSettings settings = webView.getSettings();
    webView.getSettings().setJavaScriptEnabled(true);
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    settings.setSupportMultipleWindows(false);
    // Setting a plain WebViewClient keeps clicked links loading inside this WebView rather than
    // handing them to another app.
    webView.setWebViewClient(new WebViewClient());
    webView.setWebChromeClient(new WebProgressClient(this));

    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      String title = extras.getString("title");
      String url = extras.getString("url");
      setHeaderTitle(title);
      webView.loadUrl(url);
    }
  }

  @Override protected void loadData(Bundle savedInstanceState) {

  }

  @SuppressLint("SetJavaScriptEnabled")
  @Override protected void onResume() {
    super.onResume();
    com.baidu.mobstat.e.a(this);
    // Turned back on because onStop switches JavaScript off.
    webView.getSettings().setJavaScriptEnabled(true);
    webView.onResume();
  }

  @Override protected void onPause() {
    super.onPause();
    com.baidu.mobstat.e.b(this);
    webView.onPause();
  }

  @Override protected void onStop() {
    super.onStop();
    webView.getSettings().setJavaScriptEnabled(false);
  }

  @Override protected void onDestroy() {
    // Hidden and destroyed before super.onDestroy, while the view is still attached.
    webView.setVisibility(View.GONE);
    webView.destroy();
    super.onDestroy();
  }
}
