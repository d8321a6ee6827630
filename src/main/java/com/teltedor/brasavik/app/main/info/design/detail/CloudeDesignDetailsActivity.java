/*
 * Shows one cloud design: its summary text, a preview image and three optional image carousels for
 * normal images, panoramas and overlook images. newIntent packs the design number, initData reads
 * it back, and the presenter loads the detail. showDetail fills the views and builds allImgUrls,
 * the flat list handed to the picture browser: preview first, then normal images, then overlook
 * images, with panoramas kept separate. A tap on the preview or on a normal or overlook image
 * becomes an index into that flat list, while a panorama tap opens the panorama screen. The share
 * popup builds its text from the loaded design.
 */
package com.teltedor.brasavik.app.main.info.design.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.BaseActivity;
import com.teltedor.brasavik.app.main.home.designer.detail.ImagePagerAdapter;
import com.teltedor.brasavik.app.main.home.pano.detail.PanoDetailActivity;
import com.teltedor.brasavik.app.main.info.design.detail.browse.PictureBrowUrlActivity;
import com.teltedor.brasavik.entity.CloudeDesignDetailInfo;
import com.teltedor.brasavik.entity.Pano;
import com.teltedor.brasavik.network.SharePopup;
import com.teltedor.brasavik.util.ToastUtil;
import com.teltedor.brasavik.view.WrapContentHeightViewPager;
import com.brasavik.common.framework.BaseApplication;
import com.brasavik.common.utils.WindowUtils;
import com.brasavik.common.view.refreshlayout.PullRefreshLayout;

import java.util.ArrayList;
import java.util.Locale;

public class CloudeDesignDetailsActivity extends BaseActivity implements CloudeDesignDetailView {

    public static final String TAG = "CloudeDesignDetailsActivity";
    private TextView nameTv;
    private TextView provinceTv;
    private TextView communityTv;
    private TextView sizeTv;
    private TextView styleTv;
    private ImageView previewImg;
    private WrapContentHeightViewPager panoramaPager;
    private WrapContentHeightViewPager normalPager;
    private WrapContentHeightViewPager overlookPager;
    private View panoramaView;
    private View normalView;
    private View overlookView;
    private TextView panoramaCountTv;
    private TextView overlookCountTv;
    private TextView normalCountTv;
    private LinearLayout designContainer;

    private CloudeDesignDetailPresenter presenter;
    private String designNo;
    private CloudeDesignDetailInfo designInfo;

    /**
     * Browser order is fixed: index 0 is the preview, then all normal images, then all overlook
     * images. The click handlers compute positions from this order.
     */
    private ArrayList<String> allImgUrls;
    private ArrayList<String> normalImgUrls;
    private ArrayList<String> overlookImgUrls;
    /**
     * Full panorama records; panoramaThumbnailUrls holds their thumbnails in the same order, so a
     * carousel position maps back to its record.
     */
    private ArrayList<Pano> panoramas;
    private ArrayList<String> panoramaThumbnailUrls;

    /**
     * Set by showDetail; hasNormalImgs tells the overlook click handler whether normal images sit
     * before the overlook images in allImgUrls.
     */
    private boolean hasNormalImgs = false;
    private boolean hasOverlookImgs = false;
    private boolean hasPanoramas = false;

    /**
     * Set to this activity in setupHeader and passed to the image adapters and to the browser
     * intents.
     */
    private Context context;
    private SharePopup shareHelper;


    /**
     * A pull-down reloads the whole detail through the presenter.
     */
    private PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            presenter.load();
        }
    };


    private PullRefreshLayout.OnLoadListener loadListener = new PullRefreshLayout.OnLoadListener() {
        @Override
        public void onLoad() {

        }
    };

    /**
     * Sharing needs the loaded detail; until showDetail has stored it, only a toast is shown. The
     * description joins city, house name, area and style with spaces.
     */
    private SharePopup.OnShareListener shareListener = new SharePopup.OnShareListener() {
        @Override
        public void onClick(View view) {
            if (designInfo != null) {
                // The share link is formed from the design number alone.
                String url = String.format(Locale.getDefault(), "http://3d.design.example/design/%s/", designNo);

                shareHelper.shareWithIcon(url, R.mipmap.icon_share_default,
                        designInfo.getName(),
                        designInfo.getCityName() + " " +
                                designInfo.getHouseName() + "  " + designInfo.getAera() + "  " + designInfo.getStyle());
                shareHelper.hidePopup();
            } else {
                ToastUtil.show(CloudeDesignDetailsActivity.this, "暂无分享数据");
            }
        }
    };


    /**
     * Only the design number travels in the extras, under the key that initData reads back.
     */
    public static Intent newIntent(Context context, String designNo) {
        Intent intent = new Intent(context, CloudeDesignDetailsActivity.class);

        Bundle args = new Bundle();
        args.putString("design_no", designNo);
        intent.putExtras(args);

        return intent;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setHeaderTitle("我的云设计");
        headerShareImage.setVisibility(View.VISIBLE);
        // Created before the load starts, because showDetail appends to it.
        allImgUrls = new ArrayList<>();
        Intent intent = getIntent();

        // designNo stays null when the activity has no intent.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            designNo = bundle.getString("design_no");
        }

        TextUtils.isEmpty(designNo);

        // The presenter reads designNo back through getDesignNo when load runs, so the number has
        // to be set first.
        presenter = new CloudeDesignDetailPresenter(this, this);
        presenter.load();

        shareHelper = new SharePopup(this);
        shareHelper.setOnShareListener(shareListener);
    }

    @Override
    public void showDetail(CloudeDesignDetailInfo info) {

        // A null detail shows the tip layout and leaves the views and the stored designInfo as
        // they were.
        if (info == null) {
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            this.designInfo = info;
            tipLayout.setVisibility(View.GONE);
            nameTv.setText(designInfo.getName());
            String province = designInfo.getCityName();
            if (TextUtils.isEmpty(province)) {
                provinceTv.setText("暂无城市");
            } else {
                provinceTv.setText(province);
            }

            String address = designInfo.getCommunityName();
            if (TextUtils.isEmpty(address)) {
                communityTv.setText("暂无小区");
            } else {
                communityTv.setText(address);
            }
            // As in the list rows, an empty area is shown as "0" without numeric conversion.
            String size = designInfo.getAera();
            if (TextUtils.isEmpty(size)) {
                size = "0";
                sizeTv.setText(size);
            } else {
                sizeTv.setText(size);
            }
            styleTv.setText(designInfo.getStyle());

            // A null preview URL becomes an empty string and is still added, which keeps the
            // preview at index 0 so the later indexes keep their offsets.
            String previewUrl = designInfo.getPreview_url();

            if (TextUtils.isEmpty(previewUrl)) {
                previewUrl = "";
            }

            // Each call to showDetail adds entries to allImgUrls; the list is not cleared here.
            allImgUrls.add(previewUrl);

            ImageLoader2.getInstance().displayImage(previewUrl, R.mipmap.bg_default_loading, previewImg);

            normalImgUrls = designInfo.getNormalImgUrlList();
            overlookImgUrls = designInfo.getOverlookImgUrlList();
            panoramas = designInfo.getPanoramaImgUrlList();
            panoramaThumbnailUrls = new ArrayList<>();
            // One thumbnail is copied per panorama, in order, so carousel position i maps to
            // panoramas.get(i).
            for (int i = 0; i < panoramas.size(); i++) {
                panoramaThumbnailUrls.add(panoramas.get(i).getThumbnailUrl());
            }


            // All three sections follow the same pattern. With items, the section sets its count
            // label, then either gives the pager a new ImagePagerAdapter or clears and notifies
            // the existing one; with none, it hides the section. The number passed to the adapter
            // (1, 2 or 3) comes back as the type in onImageClick.
            if (normalImgUrls != null && normalImgUrls.size() > 0) {
                hasNormalImgs = true;
                // Normal images are appended before overlook images, and the type 3 handler
                // depends on that order. Panoramas never enter allImgUrls.
                allImgUrls.addAll(normalImgUrls);
                normalCountTv.setText("共" + normalImgUrls.size() + "张");
                if (normalPager.getAdapter() != null) {
                    normalPager.removeAllViews();
                    normalPager.getAdapter().notifyDataSetChanged();
                } else {
                    normalPager.setAdapter(new ImagePagerAdapter(context, normalImgUrls, 1, imageClickListener));
                }
            } else {
                hasNormalImgs = false;
                normalView.setVisibility(View.GONE);
            }

            if (panoramaThumbnailUrls != null && panoramaThumbnailUrls.size() > 0) {
                hasPanoramas = true;
                // The count label shows how many panoramas there are, one thumbnail per panorama.
                panoramaCountTv.setText("共" + panoramaThumbnailUrls.size() + "张");
                if (panoramaPager.getAdapter() != null) {
                    panoramaPager.removeAllViews();
                    panoramaPager.getAdapter().notifyDataSetChanged();
                } else {
                    panoramaPager.setAdapter(new ImagePagerAdapter(context, panoramaThumbnailUrls, 2, imageClickListener));
                }
            } else {
                hasPanoramas = false;
                panoramaView.setVisibility(View.GONE);
            }

            if (overlookImgUrls != null && overlookImgUrls.size() > 0) {
                hasOverlookImgs = true;
                // Overlook images follow the preview and any normal images in the browser list.
                allImgUrls.addAll(overlookImgUrls);
                overlookCountTv.setText("共" + overlookImgUrls.size() + "张");
                if (overlookPager.getAdapter() != null) {
                    overlookPager.removeAllViews();
                    overlookPager.getAdapter().notifyDataSetChanged();
                } else {
                    overlookPager.setAdapter(new ImagePagerAdapter(context, overlookImgUrls, 3, imageClickListener));
                }
            } else {
                hasOverlookImgs = false;
                overlookView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    public String getDesignNo() {
        return designNo;
    }

    @Override
    protected void saveState(Bundle outState) {

    }

    @Override
    protected void setupHeader() {
        shareEnabled = true;
        // The layout is set here, so these views, including the previewImg that setupViews uses,
        // come from this method.
        setContentView(R.layout.activity_cloude_design_details);
        context = this;

        nameTv = (TextView) findViewById(R.id.cloudedesign_details_nametv);
        provinceTv = (TextView) findViewById(R.id.cloudedesign_details_province_tv);
        communityTv = (TextView) findViewById(R.id.cloudedesign_details__tv);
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
        designContainer = (LinearLayout) findViewById(R.id.my_cloudedesign_view);

        // With a translucent status bar, the header is pushed down by the status bar height after
        // its first layout pass. The listener removes itself first, so the margin is applied only
        // once.
        if (BaseApplication.statusBarTranslucent) {
            final RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.activity_header);

            headerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    headerLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();

                    if (lp != null) {
                        lp.topMargin = WindowUtils.getStatusBarHeight(CloudeDesignDetailsActivity.this);
                    }

                    headerLayout.setLayoutParams(lp);
                }
            });
        }
    }

    /**
     * The preview and the share icon are handled by clickListener.
     */
    @Override
    protected void setupViews() {
        previewImg.setOnClickListener(clickListener);
        tipContentLayout.setOnClickListener(clickListener);
        headerShareImage.setOnClickListener(clickListener);
    }

    @Override
    protected void setupListeners() {

    }

    /**
     * Pause and resume are also reported to the statistics service, alongside the normal lifecycle
     * calls.
     */
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    /**
     * Maps a carousel tap to a screen. For type 1, a normal image at position p opens the browser
     * at p + 1, because index 0 is the preview; the third normal image (p = 2) opens at 3. Type 2
     * opens the panorama screen for panoramas.get(p). For type 3, overlook images start after the
     * preview and any normal images, so with 4 normal images, overlook p = 1 opens at 1 + 4 + 1 =
     * 6.
     */
    ImageClickListener imageClickListener = new ImageClickListener() {
        @Override
        public void onImageClick(int type, int position) {
            Intent intent;
            switch (type) {
                case 1:
                    intent = PictureBrowUrlActivity.newIntent(context, designInfo.getName(),
                            allImgUrls, position + 1);
                    startActivity(intent);
                    break;
                case 2:
                    Pano pano = panoramas.get(position);

                    PanoDetailActivity.start(CloudeDesignDetailsActivity.this, pano.getTitle(), pano.getUrl());
                    break;
                case 3:
                    int index = 1;
                    if (hasNormalImgs) {
                        index += normalImgUrls.size();
                    }
                    intent = PictureBrowUrlActivity.newIntent(context, designInfo.getName(),
                            allImgUrls, index + position);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.stop();
    }

    /**
     * The share icon opens the popup. The preview opens the browser at index 0, but only once a
     * detail has been loaded, since showDetail fills allImgUrls.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.header_share_iv:
                    shareHelper.showPopup();
                    break;
                case R.id.preview_img:
                    if (designInfo == null) {
                        break;
                    }


                    intent = PictureBrowUrlActivity.newIntent(context, designInfo.getName(),
                            allImgUrls, 0);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };


    // type: 1 normal images, 2 panoramas, 3 overlook images
    public interface ImageClickListener {
        /**
         * The type matches the number passed to each ImagePagerAdapter in showDetail; position is
         * the page index within that carousel.
         */
        void onImageClick(int type, int position);
    }
}
