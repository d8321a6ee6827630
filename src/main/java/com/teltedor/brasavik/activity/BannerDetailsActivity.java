/*
 * Opens the URL passed under the "imgurl" extra in a WebView with JavaScript, plugins, a wide
 * viewport and zoom enabled. Callers build the intent with newIntent so the key matches what
 * initData reads. An empty or missing URL loads nothing. When the URL contains an image extension,
 * the WebView gets full width and wrapped height before loading. BannerWebViewClient is set right
 * after loadUrl, and the back button goes to BannerDetailsClickListener.
 */
package com.teltedor.brasavik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.e;
import com.teltedor.brasavik.R;

    public class BannerDetailsActivity extends BaseActivity {

        private ImageView backImageView;
        private TextView titleView;
        private WebView bannerWebView;
        /**
         * Extra key shared by newIntent and initData.
         */
        private static final String BANNER_URL = "imgurl";
        private String imageUrl;

        @Override
        protected void initView() {
            setContentView(R.layout.activity_banner_details);
            backImageView = (ImageView) findViewById(R.id.back_img);
            titleView = (TextView) findViewById(R.id.titletv);
            titleView.setText("详情");
            bannerWebView = (WebView) findViewById(R.id.banner_webview);

            WebSettings settings = bannerWebView.getSettings();
            settings.setJavaScriptEnabled(true);//设置支持javascript脚本
            settings.setPluginState(PluginState.ON);//设置支持插件
            settings.setUseWideViewPort(true);//将图片调整到适合WebView的大小
            // Together with the wide viewport, this starts the page zoomed out so its content fits
            // the view width.
            settings.setLoadWithOverviewMode(true);
            settings.setBuiltInZoomControls(true);//设置内置的缩放控件，放大缩小图片
            settings.setSupportZoom(true);//设置支持缩放


        }

        @Override
        protected void initData(Bundle bundle) {
            Intent intent = getIntent();
            if (intent != null) {
                Bundle bundle1 = intent.getExtras();
                imageUrl = bundle1.getString(BANNER_URL);
                if (!TextUtils.isEmpty(imageUrl)) {

                    // Plain substring test anywhere in the URL: "banner.png" and "a.jpg?w=1" both
                    // match, while "page.html" does not and keeps the layout from XML.
                    if (imageUrl.indexOf("png") != -1 || imageUrl.indexOf("jpg") != -1 || imageUrl.indexOf("gif") != -1 ||
                            imageUrl.indexOf("bmp") != -1 || imageUrl.indexOf("jpeg") != -1) {
                        // These params assume the WebView's parent is a LinearLayout.
                        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        bannerWebView.setLayoutParams(layout);
                    }

                    bannerWebView.loadUrl(imageUrl);
                    bannerWebView.setWebViewClient(new BannerWebViewClient(this));
                }
            }
        }

        @Override
        protected void restoreState(Bundle bundle) {

        }

        @Override
        protected void initListener() {
            backImageView.setOnClickListener(clickListener);
        }

        @Override
        protected void loadData() {

        }

        /**
         * Wraps the URL in a Bundle under BANNER_URL, which is the key initData reads back.
         */
        public static Intent newIntent(Context packageContext, String imageUrl) {
            Intent intent = new Intent(packageContext, BannerDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString(BANNER_URL, imageUrl);
            intent.putExtras(bundle);
            return intent;
        }

        View.OnClickListener clickListener = new BannerDetailsClickListener(this);

        @Override
        protected void onPause() {
            super.onPause();
            e.b(this);
        }

        @Override
        protected void onResume() {
            super.onResume();
            e.a(this);
        }
    }
