/*
 * Loads one design by its number and shows its details and image galleries. newIntent packs the
 * number as the "design_no" extra. initView finds the views, starts the loading animation and
 * builds the share popup, then initData either shows the no-data state or calls loadDesign.
 * updateViews fills the text fields, sets up as many as three image pagers and collects every
 * image URL into allImages. Sharing uses a bottom popup and ShareManager, and share results arrive
 * through a receiver that is registered in initOther and unregistered in onDestroy.
 */
package com.teltedor.brasavik.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.b.d_2;
import com.a.a.b.g_2;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.teltedor.brasavik.BrasavikApplication;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.adapter.ImagePagerAdapter;
import com.teltedor.brasavik.model.DesignInfo;
import com.teltedor.brasavik.net.ApplyDesignApi;
import com.teltedor.brasavik.net.share.ShareManager;
import com.teltedor.brasavik.net.share.TencentShareHelper;
import com.teltedor.brasavik.util.ImageLoaderUtil;
import com.teltedor.brasavik.view.WrapContentHeightViewPager;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class MyCloudeDesignDetailsActivity extends BaseActivity {

    private ImageView backImg;
    private ImageView shareImg;
    private TextView nameTv;
    private TextView provinceTv;
    private TextView areaTv;
    private TextView styleTv;
    private TextView sizeTv;
    private ImageView previewImg;
    private View panoramaView;
    private WrapContentHeightViewPager panoramaPager;
    private View normalView;
    private WrapContentHeightViewPager normalPager;
    private View overlookView;
    private WrapContentHeightViewPager overlookPager;
    private TextView panoramaCountTv;
    private TextView normalCountTv;
    private TextView overlookCountTv;
    Context context;

    /**
     * These display options come from ImageLoaderUtil once, in initView, and are passed along with
     * the preview image load in updateViews.
     */
    private d_2 imageOptions;
    /**
     * Each of the three flags is set by updateViews. A flag is true only when its image group
     * (normal, overlook or panorama) had at least one URL in the latest update.
     */
    boolean hasNormal = false;
    private boolean hasOverlook = false;
    boolean hasPanorama = false;
    //方案编号
    String designNo;
    //方案详情
    DesignInfo designInfo;
    /**
     * Built once by initSharePopup during initView. showSharePopup only shows it when it is not
     * already showing, and hideSharePopup only dismisses it when it is showing.
     */
    private PopupWindow sharePopup;
    private LinearLayout rootLayout;
    private View contentView;
    protected View loadingView;     //等待加载View
    protected View noNetView;       //无网络View
    protected View noDataView;      //暂无数据View

    protected Button reloadButton;
    protected Button suggestButton;

    protected ImageView loadingImage;//等待动画

    /**
     * Taken from loadingImage's drawable in initView, so the layout must give that image an
     * AnimationDrawable or the cast fails.
     */
    protected AnimationDrawable loadingAnimation;

    /**
     * The design number travels as the "design_no" extra and initData reads it back under the same
     * key, so the two keys must stay equal.
     */
    public static Intent newIntent(Context packageContext, String designNo) {
        Intent intent = new Intent(packageContext, MyCloudeDesignDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("design_no", designNo);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void initExtra(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // allImages is created here, before any load starts, because updateViews appends to it.
        allImages = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            designNo = intent.getExtras().getString("design_no");
        }

        // TextUtils.isEmpty treats both null and "" as missing. In that case no request is sent
        // and the no-data view replaces the loading view.
        if (TextUtils.isEmpty(designNo)) {
            Log.w("clDesignDetailActivity", "designNO 不能为空");
            showNoData();
        } else {
            loadDesign();
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_mycloudedesigndetails);
        imageOptions = ImageLoaderUtil.getDisplayOptions();
        context = this;
        backImg = (ImageView) findViewById(R.id.back_img);
        shareImg = (ImageView) findViewById(R.id.share_img);
        nameTv = (TextView) findViewById(R.id.cloudedesign_details_nametv);
        provinceTv = (TextView) findViewById(R.id.cloudedesign_details_province_tv);
        areaTv = (TextView) findViewById(R.id.cloudedesign_details__tv);
        sizeTv = (TextView) findViewById(R.id.cloudedesign_details_size_tv);
        styleTv = (TextView) findViewById(R.id.cloudedesign_details_styletv);
        previewImg = (ImageView) findViewById(R.id.preview_img);
        panoramaPager = (WrapContentHeightViewPager) findViewById(R.id.panorama_viewpage);
        normalPager = (WrapContentHeightViewPager) findViewById(R.id.normal_viewpage);
        overlookPager = (WrapContentHeightViewPager) findViewById(R.id.overlook_viewpage);
        panoramaView = findViewById(R.id.panoramaview);
        normalView = findViewById(R.id.normalview);
        overlookView = findViewById(R.id.overlookview);
        panoramaCountTv = (TextView) findViewById(R.id.panorama_count);
        overlookCountTv = (TextView) findViewById(R.id.overlook_count);
        normalCountTv = (TextView) findViewById(R.id.normal_count);
        rootLayout = (LinearLayout) findViewById(R.id.my_cloudedesign_view);
        contentView = findViewById(R.id.cloude_designdetails_content_view);
        loadingView = findViewById(R.id.view_loading);
        noNetView = findViewById(R.id.view_nonet);
        noDataView = findViewById(R.id.view_no_data_load);
        reloadButton = (Button) findViewById(R.id.nodata_reflush);
        suggestButton = (Button) findViewById(R.id.btn_go_suggest);
        loadingImage = (ImageView) findViewById(R.id.loading_view);

        // The animation starts and the loading state shows before any data arrives. initSharePopup
        // can attach clickListener here because field initializers have already run.
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        loadingAnimation.start();
        showLoading();
        initSharePopup();
    }

    /**
     * 设置数据
     */
    final void updateViews() {
        //方案名称
        nameTv.setText(designInfo.getName());

        //城市
        String province = designInfo.getCity();
        // A missing city falls back to a placeholder text. The community follows the same rule,
        // and a missing size shows "0".
        if (TextUtils.isEmpty(province)) {
            provinceTv.setText("暂无城市");
        } else {
            provinceTv.setText(province);
        }

        //小区
        String area = designInfo.getCommunity();
        if (TextUtils.isEmpty(area)) {
            areaTv.setText("暂无小区");
        } else {
            areaTv.setText(area);
        }

        //面积
        String size = designInfo.getSize();
        if (TextUtils.isEmpty(size)) {
            sizeTv.setText("0");
        } else {
            sizeTv.setText(size);
        }

        //风格
        styleTv.setText(designInfo.getStyle());

        //预览图
        String previewPath = designInfo.getPreviewUrl();
        // A missing preview URL becomes "", so the preview always adds exactly one entry to
        // allImages, placed ahead of the group images.
        if (TextUtils.isEmpty(previewPath)) {
            previewPath = "";
        }
        // Groups are appended in the order normal, panorama, overlook. For example, a preview with
        // 3 normal images, 0 panorama and 2 overlook gives 6 entries: the preview, the three
        // normal URLs, then the two overlook URLs.
        allImages.add(previewPath);
        g_2.a().a(previewPath, previewImg, imageOptions);
        //正常图
        normalList = designInfo.getNormalImages();

        //俯视图
        overlookList = designInfo.getOverlookImages();

        //全景图
        panoramaList = designInfo.getPanoramaImages();

        // A group with at least one URL sets its flag, adds its URLs to allImages and shows its
        // count as "共N张". It then either refreshes an existing pager adapter or creates a new one.
        // A null or empty group clears its flag and hides its whole section.
        if (normalList != null && normalList.size() > 0) {
            hasNormal = true;
            allImages.addAll(normalList);
            normalCountTv.setText("共" + normalList.size() + "张");
            // If the pager already has an adapter from an earlier update, its child views are
            // removed and the adapter's c() is called instead of building a new adapter.
            if (normalPager.getAdapter() != null) {
                normalPager.removeAllViews();
                normalPager.getAdapter().c();
            } else {
                setPagerAdapter(normalPager, normalList, 1);
            }
        } else {
            hasNormal = false;
            normalView.setVisibility(View.GONE);
        }
        if (panoramaList != null && panoramaList.size() > 0) {
            hasPanorama = true;
            allImages.addAll(panoramaList);
            panoramaCountTv.setText("共" + panoramaList.size() + "张");
            if (panoramaPager.getAdapter() != null) {
                panoramaPager.removeAllViews();
                panoramaPager.getAdapter().c();
            } else {
                setPagerAdapter(panoramaPager, panoramaList, 2);
            }

        } else {
            hasPanorama = false;
            panoramaView.setVisibility(View.GONE);
        }
        if (overlookList != null && overlookList.size() > 0) {
            hasOverlook = true;
            allImages.addAll(overlookList);
            overlookCountTv.setText("共" + overlookList.size() + "张");
            if (overlookPager.getAdapter() != null) {
                overlookPager.removeAllViews();
                overlookPager.getAdapter().c();
            } else {
                setPagerAdapter(overlookPager, overlookList, 3);
            }
        } else {
            hasOverlook = false;
            overlookView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initListener() {
        // All four controls, and the four share entries in the popup, use the one clickListener
        // instance, so the handling for each view is in DesignDetailsClickListener.
        backImg.setOnClickListener(clickListener);
        shareImg.setOnClickListener(clickListener);
        previewImg.setOnClickListener(clickListener);
        reloadButton.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new DesignDetailsClickListener(this);

    /**
     * 初始化分享菜单
     */
    private void initSharePopup() {
        // The popup content is inflated with no parent because it lives in its own PopupWindow,
        // which fills the width and wraps its height.
        View view = getLayoutInflater().inflate(R.layout.pop_share, null);
        LinearLayout friendLy = (LinearLayout) view.findViewById(R.id.share_pengyou);
        LinearLayout wxLy = (LinearLayout) view.findViewById(R.id.share_weixin);
        LinearLayout qqLy = (LinearLayout) view.findViewById(R.id.share_qq);
        LinearLayout weiboLy = (LinearLayout) view.findViewById(R.id.share_weibo);
        friendLy.setOnClickListener(clickListener);
        wxLy.setOnClickListener(clickListener);
        qqLy.setOnClickListener(clickListener);
        weiboLy.setOnClickListener(clickListener);
        sharePopup = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        sharePopup.setOnDismissListener(new PopupDismissListener(this));
        // With a background drawable set, together with focusable and outside-touchable, the popup
        // closes on an outside touch or the back key, and PopupDismissListener is told when it
        // closes.
        sharePopup.setBackgroundDrawable(getResources().getDrawable(R.color.colorTransparency));
        sharePopup.setFocusable(true);
        sharePopup.setOutsideTouchable(true);
        sharePopup.setAnimationStyle(R.style.PopBottom);
        sharePopup.update();
    }

    /**
     * 弹出分享菜单
     */
    final void showSharePopup() {
        if (sharePopup != null && !sharePopup.isShowing()) {
            // The window behind is dimmed to 0.5 alpha through setBackgroundAlpha before the popup
            // is anchored to the bottom centre of rootLayout.
            setBackgroundAlpha(0.5f);
            sharePopup.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 隐藏分享菜单
     */
    final void hideSharePopup() {
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
    }

    /**
     * 分享
     */
    public void share(int platform, DesignInfo designInfo) {
        // With no details, a failure toast is shown and nothing is shared. Otherwise the preview
        // URL, the design page link, the name and a text summary go to a new ShareManager for the
        // chosen platform.
        if (designInfo == null) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
        } else {
            String img = designInfo.getPreviewUrl();
            // The link is a fixed prefix, then the design number, then a trailing slash.
            String targetUrl = "http://3d.example/design/" + designInfo.getDesignNo() + "/";

            String title = designInfo.getName();
            // The summary reads back the text views, so it includes the placeholders set by
            // updateViews. For example, style "简约", a missing city, community "X" and size "90"
            // give "简约 暂无城市 X", a line break, then 90 followed by "㎡" in quotes.
            String content = styleTv.getText().toString() + " " + provinceTv.getText().toString() + " " + areaTv.getText().toString() + "\n" + sizeTv.getText().toString() + "\"㎡\"";


            ShareManager shareManager = new ShareManager(context);
            shareManager.share(platform, img, targetUrl, title, content);
        }
    }

    @Override
    protected void initOther() {
        //注册分享回调
        IntentFilter filter = new IntentFilter();
        // The three share-result actions are routed to shareReceiver. This registration pairs with
        // the unregisterReceiver call in onDestroy.
        filter.addAction("brasavik.weibo.share");
        filter.addAction("brasavik.weixin.share");
        filter.addAction("brasavik.qq.share");
        registerReceiver(shareReceiver, filter);
    }

    private ArrayList overlookList;
    /**
     * A Volley queue with a 20 * 1024 * 1024 = 20,971,520 byte disk cache. It is built from the
     * application context when the activity is constructed and stopped in onDestroy.
     */
    RequestQueue requestQueue = Volley.newRequestQueue(BrasavikApplication.appContext, 20 * 1024 * 1024);
    ArrayList normalList;
    ArrayList panoramaList;
    ArrayList allImages;

    /**
     * 设置Pager Adapter
     * type => 1.正常、2.全景、3.俯视
     */

    void setPagerAdapter(WrapContentHeightViewPager viewPager, ArrayList urlList, int type) {
        // Each pager gets its own ImagePagerAdapter built from this activity's context, its URL
        // list, its type code and the shared itemListener.
        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(context, urlList, type, itemListener);
        viewPager.setAdapter(pagerAdapter);
    }
    /**
     * The same DesignImageClickListener handles image taps in all three pagers.
     */
    OnImageItemClickListener itemListener = new DesignImageClickListener(this);

    public void loadDesign() {
        // Requests the details for designNo through the ApplyDesignApi singleton. The success and
        // error listeners each receive this activity.
        ApplyDesignApi.getInstance().requestDesignDetails(designNo, new DesignDetailsResponseListener(this),
                new DesignDetailsErrorListener(this));
    }

    /**
     * Each of the four state methods makes exactly one of contentView, loadingView, noNetView and
     * noDataView visible and hides the other three.
     */
    void showLoading() {
        contentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        noNetView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
    }

    void showNoNet() {
        contentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        noNetView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
    }

    void showContent() {
        contentView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        noNetView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
    }

    void showNoData() {
        contentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        noNetView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with request code 10103 go to the Tencent SDK together with TencentShareHelper's
        // uiListener. Every result, including these, is then also passed to the superclass.
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, TencentShareHelper.getInstance(this).uiListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initOther, and stops the request queue that was created
        // when the activity was constructed.
        unregisterReceiver(shareReceiver);
        requestQueue.stop();
        g_2.a().c();
        g_2.a().b();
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

    /**
     * Built when the activity is constructed with this activity, and registered and unregistered
     * at the two ends of the lifecycle.
     */
    private BroadcastReceiver shareReceiver = new DesignShareReceiver(this);

}
