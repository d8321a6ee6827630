/*
 * Shows one cloud design: name, city, community, area and style, a preview image, three pagers for
 * normal, panorama and overlook pictures, and a share panel. initData reads the design number from
 * the launch Intent and asks CloudeDesignDetailsPresenter to load; getDesignNo exposes that
 * number, and the result arrives in showDesign or showError. showDesign fills the text fields with
 * fallbacks for missing values and builds one ImagePagerAdapter per non-empty image group, hiding
 * a group's section when it has no images. Share targets route through onClick, which maps the
 * tapped view to a type code and calls ShareHelper.
 */
package com.teltedor.brasavik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.activity.CloudeDesignDetailsView;
import com.teltedor.brasavik.adapter.ImagePagerAdapter;
import com.teltedor.brasavik.model.DesignDetail;
import com.teltedor.brasavik.model.DesignImage;
import com.teltedor.brasavik.presenter.CloudeDesignDetailsPresenter;
import com.teltedor.brasavik.presenter.share.ShareHelper;
import com.teltedor.brasavik.view.WrapContentHeightViewPager;
import com.teltedor.brasavik.view.pull.PullRefreshLayout;

import java.util.ArrayList;
import java.util.Locale;

public class CloudeDesignDetailsActivity extends BaseActivity implements View.OnClickListener, CloudeDesignDetailsView {
    private TextView nameText;
    private TextView provinceText;
    private TextView communityText;
    private TextView sizeText;
    private TextView styleText;
    private NetworkImageView previewImage;

    private TextView panoramaCount;
    private TextView normalCount;
    private TextView overlookCount;

    private View panoramaView;
    private View normalView;
    private View overlookView;

    /**
     * URL lists filled by showDesign; panoramaUrls is derived from panoramaItems by taking each
     * item's URL in order.
     */
    ArrayList<String> normalUrls;
    ArrayList<DesignImage> panoramaItems;
    private ArrayList<String> overlookUrls;

    private ArrayList<String> panoramaUrls;
    private WrapContentHeightViewPager normalPager;
    private WrapContentHeightViewPager overlookPager;
    private WrapContentHeightViewPager panoramaPager;
    private LinearLayout container;

    /**
     * Collects the preview URL first, then the normal URLs, then the overlook URLs; panorama URLs
     * are not added.
     */
    ArrayList<String> allUrls;
    /**
     * Read from the launch Intent extras under the key design_no.
     */
    private String designNo;

    // 标识一下是否有正轴拍摄图片
    boolean hasNormal = false;
    // 标识一下是否有俯视拍摄图片
    private boolean hasOverlook = false;
    // 标识一下是否有全景拍摄图片
    private boolean hasPanorama = false;

    Context context;
    CloudeDesignDetailsPresenter presenter;

    private DesignDetail design;

    /**
     * Stores the design number under design_no, the key initData reads back, and returns the
     * Intent so the caller decides how to launch it.
     */
    public static Intent newIntent(Context context, String designNo) {
        Intent intent = new Intent(context, CloudeDesignDetailsActivity.class);
        Bundle data = new Bundle();
        data.putString("design_no", designNo);
        intent.putExtras(data);
        return intent;
    }

    private PullRefreshLayout.OnRefreshListener refreshListener = new DesignDetailRefreshListener(this);
    private PullRefreshLayout.OnLoadListener loadListener = new DesignDetailLoadListener(this);

    // 分享点击监听器
    private View.OnClickListener tipClickListener = new DesignDetailTipClickListener(this);

    @Override
    protected void initView() {
        canScroll = true;
        setContentView(R.layout.activity_cloude_design_details);
        context = this;
        nameText = (TextView) findViewById(R.id.cloudedesign_details_nametv);
        provinceText = (TextView) findViewById(R.id.cloudedesign_details_province_tv);
        communityText = (TextView) findViewById(R.id.cloudedesign_details__tv);
        sizeText = (TextView) findViewById(R.id.cloudedesign_details_size_tv);
        styleText = (TextView) findViewById((R.id.cloudedesign_details_styletv));

        previewImage = (NetworkImageView) findViewById(R.id.preview_img);

        panoramaPager = (WrapContentHeightViewPager) findViewById(R.id.panorama_viewpage);
        normalPager = (WrapContentHeightViewPager) findViewById(R.id.normal_viewpage);
        overlookPager = (WrapContentHeightViewPager) findViewById(R.id.overlook_viewpage);
        panoramaView = findViewById(R.id.panoramaview);
        normalView = findViewById(R.id.normalview);
        overlookView = findViewById(R.id.overlookview);
        panoramaCount = (TextView) findViewById(R.id.panorama_count);
        overlookCount = (TextView) findViewById(R.id.overlook_count);
        normalCount = (TextView) findViewById(R.id.normal_count);

        container = (LinearLayout) findViewById(R.id.my_cloudedesign_view);
    }

    @Override
    protected void initListener() {
        // The preview image and the tip area share one listener, so both react the same way to a
        // tap.
        previewImage.setOnClickListener(previewClickListener);
        tipContentLayout.setOnClickListener(previewClickListener);
        shareButton.setOnClickListener(tipClickListener);
        // Each share target row reports to this activity's onClick, which maps its id to a share
        // type.
        if (shareItems != null) {
            for (LinearLayout layout : shareItems) {
                layout.setOnClickListener(this);
            }
        }
    }

    @Override
    protected void onReady() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleText("我的云设计");
        shareButton.setVisibility(View.VISIBLE);
        // Created before load so showDesign has a list to add to.
        allUrls = new ArrayList<String>();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle data = intent.getExtras();
            designNo = data.getString("design_no");
        }

        // An empty design number is only logged; loading still goes ahead.
        if (TextUtils.isEmpty(designNo)) {
            Log.w("BaseActivity", "designNO 不能为空");
        }
        presenter = new CloudeDesignDetailsPresenter(this, this);
        presenter.load();
    }

    @Override
    protected void onRestore(Bundle savedInstanceState) {

    }

    @Override
    public String getDesignNo() {
        return designNo;
    }

    @Override
    public void showDesign(DesignDetail design) {
        // A null design shows the tip and leaves every field and pager as it was.
        if (design == null) {
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            this.design = design;

            tipLayout.setVisibility(View.GONE);
            nameText.setText(this.design.getName());
            // The same variable loc is reused for city, community, area and preview URL; empty
            // city and community get placeholder text, and an empty area shows 0.
            String loc = this.design.getCity();
            if (TextUtils.isEmpty(loc))
                provinceText.setText("暂无城市");
            else
                provinceText.setText(loc);

            loc = this.design.getCommunity();
            if (TextUtils.isEmpty(loc))
                communityText.setText("暂无小区");
            else
                communityText.setText(loc);

            loc = this.design.getArea();
            if (TextUtils.isEmpty(loc))
                sizeText.setText("0");
            else
                sizeText.setText(loc);
            // Style is set as returned, with no fallback.
            styleText.setText(this.design.getStyle());

            // 设置预览图
            loc = this.design.getPreviewUrl();
            // A null preview URL becomes an empty string before it goes into allUrls and the image
            // view.
            if (TextUtils.isEmpty(loc))
                loc = "";

            allUrls.add(loc);
            previewImage.setImageUrl(loc, presenter.getImageLoader());
            // 设置效果图
            normalUrls = this.design.getNormalUrls();
            overlookUrls = this.design.getOverlookUrls();
            panoramaItems = this.design.getPanoramas();
            // Rebuilt from scratch on each call.
            panoramaUrls = new ArrayList<>();
            for (int i = 0; i < panoramaItems.size(); i++) {
                panoramaUrls.add(panoramaItems.get(i).getUrl());
            }
            // Each image group follows one pattern: a non-empty list sets its flag, shows a count
            // such as 共3张 for three images and installs an ImagePagerAdapter; an empty one clears
            // the flag and hides that section. The third adapter argument is 1 for normal, 2 for
            // panorama and 3 for overlook.
            if (normalUrls != null && normalUrls.size() > 0) {
                hasNormal = true;
                allUrls.addAll(normalUrls);
                normalCount.setText("共" + normalUrls.size() + "张");
                // Only true when showDesign runs again; the old pages are cleared before the new
                // adapter replaces it.
                if (normalPager.getAdapter() != null) {
                    /** 先清空PagerAdapter 再更新所有子View*/
                    normalPager.removeAllViews();
                    normalPager.getAdapter().c();
                    normalPager.setAdapter(new ImagePagerAdapter(context, normalUrls, 1, imageSizeListener, presenter.getImageLoader()));
                } else normalPager.setAdapter(new ImagePagerAdapter(context, normalUrls, 1, imageSizeListener, presenter.getImageLoader()));
            } else {
                hasNormal = false;
                normalView.setVisibility(View.GONE);
            }

            // Panorama URLs get a pager and a count but are not added to allUrls.
            if (panoramaUrls != null && panoramaUrls.size() > 0) {
                hasPanorama = true;
                panoramaCount.setText("共" + panoramaUrls.size() + "张");
                if (panoramaPager.getAdapter() != null) {
                    /** 先清空PagerAdapter 再更新所有子View*/
                    panoramaPager.removeAllViews();
                    panoramaPager.getAdapter().c();
                    panoramaPager.setAdapter(new ImagePagerAdapter(context, panoramaUrls, 2, imageSizeListener, presenter.getImageLoader()));
                } else panoramaPager.setAdapter(new ImagePagerAdapter(context, panoramaUrls, 2, imageSizeListener, presenter.getImageLoader()));
            } else {
                hasPanorama = false;
                panoramaView.setVisibility(View.GONE);
            }

            // Overlook follows the normal group's pattern and its URLs are appended to allUrls
            // after the normal ones.
            if (overlookUrls != null && overlookUrls.size() > 0) {
                hasOverlook = true;
                allUrls.addAll(overlookUrls);
                overlookCount.setText("共" + overlookUrls.size() + "张");
                if (overlookPager.getAdapter() != null) {
                    /** 先清空PagerAdapter 再更新所有子View*/
                    overlookPager.removeAllViews();
                    overlookPager.getAdapter().c();
                    overlookPager.setAdapter(new ImagePagerAdapter(context, overlookUrls, 3, imageSizeListener, presenter.getImageLoader()));
                } else
                    overlookPager.setAdapter(new ImagePagerAdapter(context, overlookUrls, 3, imageSizeListener, presenter.getImageLoader()));
            } else {
                hasOverlook = false;
                overlookView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showError(String info) {
        showToast(info);
    }

    /**
     * Width and height callback; this activity's instance is passed to each ImagePagerAdapter
     * built in showDesign.
     */
    public interface ImageSizeListener {
        void onImageSizeChanged(int w, int h);
    }

    ImageSizeListener imageSizeListener = new DesignDetailImageSizeListener(this);

    /**
     * Shared by the preview image and the tip area.
     */
    View.OnClickListener previewClickListener = new DesignDetailPreviewClickListener(this);

    @Override
    public void onClick(View v) {
        // share_qq maps to 3, share_weixin to 1, share_pengyou to 2 and share_weibo to 4; any
        // other id keeps 0.
        int type = 0;
        // The shared link inserts the design number into a fixed pattern, formatted with the
        // default locale.
        String url = String.format(Locale.getDefault(), "http://3d.homedesign.example/design/%s/", designNo);
        switch (v.getId()) {
            case R.id.share_qq:
                type = 3;
                break;
            case R.id.share_weixin:
                type = 1;
                break;
            case R.id.share_pengyou:
                type = 2;
                break;
            case R.id.share_weibo:
                type = 4;
                break;
        }
        ShareHelper share = new ShareHelper(this);
        String title = "美居云设计分享";
        String content = "美居云设计分享";
        // No image is passed, and title and content are the same fixed text.
        share.share(type, null, url, title, content);
        // The panel is closed after every share attempt, whatever the type.
        hideSharePanel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.baidu.mobstat.e.a(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.baidu.mobstat.e.b(this);
    }
}
