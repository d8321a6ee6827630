/*
 * Shows one case study. It reads an id from the launching intent, asks a SchemePresenter to load
 * the matching scheme, and fills in a title, a network image and an HTML body when showScheme is
 * called back. createIntent is the matching way to start it, because it stores the id under the
 * same key that setupPage reads. A null scheme swaps the content for the inherited empty view,
 * while an error only shows a toast.
 */
package com.teltedor.brasavik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.baidu.mobstat.StatService;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.activity.SchemeView;
import com.teltedor.brasavik.model.Scheme;
import com.teltedor.brasavik.presenter.SchemePresenter;
import com.teltedor.brasavik.util.DisplayUtil;

public class ConstructSchemeDetailsActivity extends BaseActivity implements SchemeView{

    private View contentView;
    private NetworkImageView  imageView;
    private TextView titleView;
    private WebView contentWebView;

    private String schemeId;
    private Scheme scheme;

    private SchemePresenter presenter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_construct_sche_details);
        contentView = findViewById(R.id.cons_sche_details_content_view);
        titleView = (TextView) findViewById(R.id.cons_sche_details_title);
        contentWebView = (WebView) findViewById(R.id.cons_sche_details_content);
        imageView = (NetworkImageView) findViewById(R.id.cons_sche_details_img);
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void setupPage(Bundle savedInstanceState) {
        setTitleText("案例馆");
        Bundle bundle = getIntent().getExtras();
        // With no extras, schemeId stays null and that null is what loadScheme receives.
        if(bundle!=null){
            schemeId=bundle.getString("id");
        }
        presenter= new SchemePresenter(this, this);
        presenter.loadScheme(schemeId);

    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    public static Intent createIntent(Context context, String schemeId) {
        Intent intent = new Intent(context, ConstructSchemeDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", schemeId);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void showScheme(Scheme scheme, ImageLoader imageLoader) {

        if (scheme != null) {
            this.scheme = scheme;
            contentView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            titleView.setText(this.scheme.getTitle());
            // NetworkImageView loads the image URL through the Volley ImageLoader handed over by
            // the presenter.
            imageView.setImageUrl(this.scheme.getImageUrl(), imageLoader);
            String newsContent = scheme.getContent();
            // turn links into plain spans so they are not clickable
            if (!TextUtils.isEmpty(newsContent)) {
                // Example: <a href="x">more</a> becomes <span href="x">more</span>, so the text
                // stays but is no longer rendered as a link.
                newsContent = newsContent.replace("<a", "<span").replace("/a>", "/span>");
            }
            // The shared header from DisplayUtil is prepended to the body. With a null base URL,
            // relative references in the body have no base to resolve against.
            contentWebView.loadDataWithBaseURL(null, DisplayUtil.getHtmlHeader() + newsContent, "text/html", "UTF-8", null);
        } else {
            contentView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void showError(String errorText) {
        // Leaves the content and empty views exactly as they were before the failed load.
        showToast(errorText);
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
}
