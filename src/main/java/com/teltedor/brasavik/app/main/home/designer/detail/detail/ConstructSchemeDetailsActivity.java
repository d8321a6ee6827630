/*
 * Screen that loads a construction case by the id in its launching intent, then shows its title,
 * cover image and HTML body, with back and share buttons in the title bar. initData reads the id,
 * starts the presenter's request and sets up the share popup. The presenter calls back into
 * showDetails or showError. Sharing builds a page URL from the same id and uses the displayed
 * title as its text.
 */
package com.teltedor.brasavik.app.main.home.designer.detail.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.entity.ConstructSchemeDetailsInfo;
import com.teltedor.brasavik.network.SharePopup;
import com.teltedor.brasavik.util.DensityUtils;
import com.teltedor.brasavik.util.ToastUtil;
import com.brasavik.common.framework.TitleActivity;
import com.brasavik.common.framework.TitleBarViews;

import java.util.Locale;

public class ConstructSchemeDetailsActivity extends TitleActivity implements View.OnClickListener, ConstructSchemeDetailsView {

    private TextView titleView;
    private WebView contentWebView;
    private ImageView coverImage;
    private View contentView;
    private View tipLayout;

    private String schemeId;
    private ConstructSchemeDetailsPresenter presenter;

    private ConstructSchemeDetailsInfo info;

    //分享
    private SharePopup shareHelper;
    /**
     * Runs when a share target in the popup is clicked. It shares a URL built from schemeId, the
     * default share icon and the current title, falling back to a fixed caption while the title is
     * empty (for example, before details load). It then closes the popup.
     */
    private SharePopup.OnShareListener shareListener = new SharePopup.OnShareListener() {
        @Override
        public void onClick(View view) {
            String url = String.format(Locale.getDefault(), "http://m.homecase.example/xgt/topic/%s.html", schemeId);
            String content = titleView.getText().toString();
            shareHelper.shareWithIcon(
                    url,
                    R.mipmap.icon_share_default,
                    TextUtils.isEmpty(content) ? "悦居案例分享" : content,
                    "悦居案例分享"
            );
            shareHelper.hidePopup();
        }
    };

    /**
     * Without the "id" extra, schemeId stays null and the presenter sends no request.
     */
    public static Intent createIntent(Context context, String schemeId) {
        Intent intent = new Intent(context, ConstructSchemeDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", schemeId);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_construct_sche_details;
    }

    @Override
    protected void initViews() {
        super.initViews();
        contentView = findViewById(R.id.cons_sche_details_content_view);
        titleView = (TextView) findViewById(R.id.cons_sche_details_title);
        contentWebView = (WebView) findViewById(R.id.cons_sche_details_content);
        coverImage = (ImageView) findViewById(R.id.cons_sche_details_img);
        tipLayout = findViewById(R.id.tip_layout);
    }

    @Override
    protected void initData() {
        TitleBarViews.setTitleText(titleContainer, "案例详情");
        addTitleIcon(R.mipmap.icon_back_black, this);
        TitleBarViews.addRightImageButton(this, titleContainer, R.mipmap.icon_share, this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            schemeId = bundle.getString("id");
        }
        // shareHelper is created later in this same call, before any tap on the share button can
        // reach onClick.
        presenter = new ConstructSchemeDetailsPresenter(this, this);
        presenter.loadDetails(schemeId);
        shareHelper = new SharePopup(this);
        shareHelper.setOnShareListener(shareListener);
    }

    /**
     * Both title-bar buttons share this listener and are told apart by view id: the left image
     * goes back, and the right one opens the share popup.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_topl_img) {
            goBack();
        } else if (id == R.id.btn_topr_img) {
            shareHelper.showPopup();
        }
    }

    @Override
    public void showDetails(ConstructSchemeDetailsInfo info) {
        // A null info hides the content and shows tipLayout. Otherwise the info is kept in the
        // field and its title, cover and body are shown.
        if (info != null) {
            this.info = info;
            contentView.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);
            titleView.setText(this.info.getTitle());
            ImageLoader2.getInstance().displayImage(this.info.getCoverUrl(), coverImage);
            String content = info.getContent();

            // links are turned into plain spans
            String newContent = content;
            if (!TextUtils.isEmpty(content)) {
                // For example, "<a href='x'>text</a>" becomes "<span href='x'>text</span>", so the
                // text stays but is no longer a tappable link.
                newContent  = content.replace("<a", "<span").replace("/a>", "/span>");
            }
            // The HTML fragment is prefixed with the DensityUtils header and loaded as UTF-8
            // text/html with no base URL.
            contentWebView.loadDataWithBaseURL(null, DensityUtils.getHtmlHeader() + newContent, "text/html", "UTF-8", null);
        } else {
            contentView.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String message) {
        ToastUtil.show(this, message);
    }
}
