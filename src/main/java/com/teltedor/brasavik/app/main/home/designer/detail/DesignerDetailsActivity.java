/*
 * Shows one designer's profile, identified by a designer number passed in the launching intent,
 * with three tabs for panoramas, picture cases and construct schemes. initData reads the number,
 * creates a DesignerDetailPresenter with this activity as its view and refreshes it; the result
 * comes back through showDetails or showError. Each tab's fragment is created on its first
 * selection from the loaded details and added to one content container. Switching tabs hides the
 * other fragments and shows the chosen one instead of replacing it, so each fragment keeps its
 * state. A free-design shortcut appears only once the page has scrolled past the measured header
 * height.
 */
package com.teltedor.brasavik.app.main.home.designer.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.common.web.WebViewActivity;
import com.teltedor.brasavik.entity.DesignerDetails;
import com.teltedor.brasavik.util.ToastUtil;
import com.teltedor.brasavik.view.BounceScrollView;
import com.brasavik.common.framework.BaseApplication;
import com.brasavik.common.framework.TitleActivity;
import com.brasavik.common.framework.TitleBarViews;
import com.brasavik.common.utils.ResourceUtils;
import com.brasavik.common.view.RoundImageView;
import com.umeng.analytics.MobclickAgent;

/**
 * Acts as the DesignerDetailView the presenter reports to, and as the click listener for the title
 * icon, the tabs and the free-design buttons.
 */
public class DesignerDetailsActivity extends TitleActivity implements View.OnClickListener, DesignerDetailView {

    /**
     * 上个页面传过来的数据key
     */
    private static final String KEY_DESIGN_NO = "designNo";
    private BounceScrollView scrollView;
    private RoundImageView avatarView;
    private TextView nameView;
    private ImageView signatureIcon;
    private ImageView levelIcon;
    private TextView servicePositionView;
    private TextView seniorityView;
    private TextView appointmentView;
    private TextView designStyleView;
    private View panoView;
    private TextView panoHintView;
    private TextView panoTabNumView;
    private TextView panoLineView;
    private View caseView;
    private TextView caseHintView;
    private TextView caseNumView;
    private TextView caseLineView;
    private View constructSchemeView;
    private TextView constructSchemeHintView;
    private TextView constructSchemeTabNumView;
    private TextView constructSchemeLineView;
    private TextView goDesignView;

    /**
     * Each stays null until its tab is first selected; switchFragment skips the null ones when
     * hiding.
     */
    private DesignerPanoListFragment panoFragment;
    private PictureCaseFragment caseFragment;
    private ConstructSchemeFragment constructSchemeFragment;

    /**
     * 设计师编号
     */
    private String designNo;
    /**
     * Null until showDetails receives a result. onClick ignores tab taps while it is null because
     * the tab methods read their lists from it.
     */
    private DesignerDetails designerDetails;
    private DesignerDetailPresenter presenter;
    private View tipLayout;

    private View freeDesignView;
    /**
     * 顶部导航栏高度
     */
    private int headerHeight;

    /**
     * Builds the launch intent. The number is put under KEY_DESIGN_NO and read back by initData.
     */
    public static Intent newIntent(Context context, String designNo) {
        Intent intent = new Intent(context, DesignerDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DESIGN_NO, designNo);
        intent.putExtras(bundle);
        return intent;
    }



    /**
     * @param newFragment 显示的Fragment
     * @param goneFragmentOne   要隐藏的Fragment
     * @param goneFragmentTwo   要隐藏的Fragment
     */
    public void switchFragment(Fragment newFragment, Fragment goneFragmentOne, Fragment goneFragmentTwo) {
        // Hiding rather than removing keeps the other tabs' fragments and their views alive.
        // commitAllowingStateLoss lets this run even after the activity state has been saved, at
        // the cost that the change may be lost if the system recreates the activity.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (goneFragmentOne != null) {
            transaction.hide(goneFragmentOne);
        }
        if (goneFragmentTwo != null) {
            transaction.hide(goneFragmentTwo);
        }
        transaction.show(newFragment);
        transaction.commitAllowingStateLoss();
    }





    @Override
    public void showDetails(DesignerDetails details) {
        // A null result is treated like an error: the content is hidden and the tip layout shown.
        if (details == null) {
            scrollView.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            // Kept so that later tab taps and lazily created tab fragments can read its lists.
            designerDetails = details;
            scrollView.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);
            //图片
            ImageLoader2.getInstance().displayImage(designerDetails.getAvatarUrl(),
                    R.mipmap.bg_default_loading, avatarView);

            nameView.setText(designerDetails.getNickName());
            //签名
            if (TextUtils.isEmpty(designerDetails.getSignature())) {
                signatureIcon.setVisibility(View.GONE);
            } else {
                signatureIcon.setVisibility(View.VISIBLE);
            }
            if(TextUtils.isEmpty(designerDetails.getLevel())){
                levelIcon.setVisibility(View.GONE);
            } else {
                levelIcon.setVisibility(View.VISIBLE);
            }

            servicePositionView.setText(designerDetails.getServicePosition());
            // The numbers are shown with a unit character appended.
            seniorityView.setText(designerDetails.getSeniority() + "年");
            appointmentView.setText(designerDetails.getAppointment()+ "次");
            designStyleView.setText(designerDetails.getDesignStyle());

            // Tab counts are the list sizes in parentheses, so three panoramas give "(3)". A null
            // or empty list gives "(0)".
            if (designerDetails.getPanoList() != null && designerDetails.getPanoList().size() > 0) {
                panoTabNumView.setText("(" + designerDetails.getPanoList().size() + ")");
            } else {
                panoTabNumView.setText("(0)");
            }
            if (designerDetails.getConstructSchemeList() != null && designerDetails.getConstructSchemeList().size() > 0) {
                constructSchemeTabNumView.setText("(" + designerDetails.getConstructSchemeList().size() + ")");
            } else {
                constructSchemeTabNumView.setText("(0)");
            }
            if (designerDetails.getCaseList() != null && designerDetails.getCaseList().size() > 0) {
                caseNumView.setText("(" + designerDetails.getCaseList().size() + ")");
            } else {
                caseNumView.setText("(0)");
            }

            // The panorama tab is opened by default each time details arrive.
            showPanoTab();
        }
    }

    @Override
    public void showError(String error) {
        // An error hides the content and shows both the tip layout and a toast with the message.
        scrollView.setVisibility(View.GONE);
        tipLayout.setVisibility(View.VISIBLE);

        ToastUtil.show(this,error);
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_designer_details;
    }

    @Override
    protected void initViews() {
        super.initViews();

        scrollView = (BounceScrollView) findViewById(R.id.designer_details_refreshlayout);
        avatarView = (RoundImageView) findViewById(R.id.designer_details_icon);
        nameView = (TextView) findViewById(R.id.designer_details_name);
        signatureIcon = (ImageView) findViewById(R.id.designer_details_signature);
        levelIcon = (ImageView) findViewById(R.id.designer_details_level);
        servicePositionView = (TextView) findViewById(R.id.designer_details_service_position);
        seniorityView = (TextView) findViewById(R.id.designer_details_seniority);
        appointmentView = (TextView) findViewById(R.id.designer_details_appointment);
        designStyleView = (TextView) findViewById(R.id.designer_details_design_style);
        goDesignView = (TextView) findViewById(R.id.designer_details_go_design);

        panoView = findViewById(R.id.designer_details_pano_view);
        panoHintView = (TextView) findViewById(R.id.designer_details_pano_hint);
        panoTabNumView = (TextView) findViewById(R.id.designer_details_pano_tab_num);
        panoLineView = (TextView) findViewById(R.id.designer_details_pano_line);
        caseView = findViewById(R.id.designer_details_case_view);
        caseHintView = (TextView) findViewById(R.id.designer_details_case_hint);
        caseNumView = (TextView) findViewById(R.id.designer_details_case_num);
        caseLineView = (TextView) findViewById(R.id.designer_details_case_line);
        constructSchemeView = findViewById(R.id.designer_details_consshe_view);
        constructSchemeHintView = (TextView) findViewById(R.id.designer_details_consshe_hint);
        constructSchemeTabNumView = (TextView) findViewById(R.id.designer_details_consshe_tab_num);
        constructSchemeLineView = (TextView) findViewById(R.id.designer_details_consshe_line);
        tipLayout = findViewById(R.id.tip_layout);
        freeDesignView = findViewById(R.id.img_free_design);

        // The header is measured only when the status bar is translucent. Otherwise headerHeight
        // stays 0, and the scroll listener shows the free-design view at any non-negative scroll
        // offset.
        if(BaseApplication.statusBarTranslucent) {
            final View headerView = findViewById(R.id.rl_header);
            headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on the first layout pass, so the height is read
                    // once, after the header has been measured; reading it earlier would give 0.
                    headerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    headerHeight = headerView.getMeasuredHeight();
                }
            });
        }
    }

    @Override
    protected void initData() {

        TitleBarViews.setTitleText(titleContainer,"设计师详情");
        addTitleIcon(R.mipmap.icon_back_black,this);

        // designNo is set before the presenter is created and refreshed, so getUrl already returns
        // it when the load starts.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            designNo = bundle.getString(KEY_DESIGN_NO);
        }
        presenter = new DesignerDetailPresenter(this,this);
        presenter.refresh();
        findViewById(R.id.tip_content_iv).setOnClickListener(this);
        goDesignView.setOnClickListener(this);
        panoView.setOnClickListener(this);
        caseView.setOnClickListener(this);

        constructSchemeView.setOnClickListener(this);
        freeDesignView.setOnClickListener(this);
        // Shows the free-design view once the vertical offset reaches headerHeight. With a
        // 200-pixel header, for example, y 150 hides it and y 200 shows it.
        scrollView.setScrollViewListener(new BounceScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                if(y >= headerHeight){
                    freeDesignView.setVisibility(View.VISIBLE);
                }else{
                    freeDesignView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Tab taps are ignored until designerDetails is set, since the tab methods build their
        // fragments from its lists.
        switch (v.getId()) {
            case R.id.btn_topl_img:
                goBack();
                break;
            case R.id.designer_details_pano_view:
                if (designerDetails != null) {
                    if (!panoLineView.isSelected()) {
                        showPanoTab();
                    }
                }
                break;
            case R.id.designer_details_case_view:
                if (designerDetails != null) {
                    // A tab whose hint view is already selected is not set up again, so its
                    // analytics event is not logged a second time.
                    if (!caseHintView.isSelected()) {
                        showCaseTab();
                    }
                }
                break;
            case R.id.designer_details_consshe_view:
                if (designerDetails != null) {
                    if (!constructSchemeHintView.isSelected()) {
                        showConstructSchemeTab();
                    }
                }
                break;
            // Both the in-page button and the floating free-design view open the same web page
            // with the free-design title.
            case R.id.designer_details_go_design:
            case R.id.img_free_design:
                WebViewActivity.start(this, ResourceUtils.getString(this, R.string.free_design_title),
                        "http://m.design-site.example/sheji/huxing/?page_id=100103");
                break;
        }
    }

    /**
     * Returns the designer number read from the intent, not a web address. It is null if the
     * intent carried none.
     */
    @Override
    public String getUrl() {
        return designNo;
    }

    public void showPanoTab() {
        // Logs an analytics event through MobclickAgent before the tab views change.
        MobclickAgent.onEvent(this,"designer_720");

        panoHintView.setSelected(true);
        panoTabNumView.setSelected(true);
        // The lines of unselected tabs are made INVISIBLE rather than GONE, so they keep their
        // space and the tab row does not shift.
        panoLineView.setVisibility(View.VISIBLE);

        caseHintView.setSelected(false);
        caseLineView.setVisibility(View.INVISIBLE);
        caseNumView.setSelected(false);

        constructSchemeHintView.setSelected(false);
        constructSchemeTabNumView.setSelected(false);
        constructSchemeLineView.setVisibility(View.INVISIBLE);

        // The fragment is added only once, with the panorama list as it was at that moment. Its
        // add transaction is committed before switchFragment's, and transactions are applied in
        // commit order, so the show acts on a fragment that is already added.
        if (panoFragment == null) {
            panoFragment = DesignerPanoListFragment.newInstance(designerDetails.getPanoList());
            getSupportFragmentManager().beginTransaction().add(R.id.designer_details_content, panoFragment).commitAllowingStateLoss();
        }

        switchFragment(panoFragment, caseFragment, constructSchemeFragment);
    }

    public void showCaseTab() {
        MobclickAgent.onEvent(this,"designer_picture");

        panoHintView.setSelected(false);
        panoTabNumView.setSelected(false);
        panoLineView.setVisibility(View.INVISIBLE);

        caseHintView.setSelected(true);
        caseLineView.setVisibility(View.VISIBLE);
        caseNumView.setSelected(true);

        constructSchemeHintView.setSelected(false);
        constructSchemeTabNumView.setSelected(false);
        constructSchemeLineView.setVisibility(View.INVISIBLE);

        if (caseFragment == null) {
            // Same lazy creation as the panorama tab, using the case list.
            caseFragment = PictureCaseFragment.newInstance(designerDetails.getCaseList());
            getSupportFragmentManager().beginTransaction().add(R.id.designer_details_content, caseFragment).commitAllowingStateLoss();
        }

        switchFragment(caseFragment, panoFragment, constructSchemeFragment);
    }

    public void showConstructSchemeTab() {
        MobclickAgent.onEvent(this,"designer_case");

        panoHintView.setSelected(false);
        panoTabNumView.setSelected(false);
        panoLineView.setVisibility(View.INVISIBLE);

        caseHintView.setSelected(false);
        caseLineView.setVisibility(View.INVISIBLE);
        caseNumView.setSelected(false);

        constructSchemeHintView.setSelected(true);
        constructSchemeTabNumView.setSelected(true);
        constructSchemeLineView.setVisibility(View.VISIBLE);

        if (constructSchemeFragment == null) {
            // Same lazy creation, using the construct scheme list. The new fragment shows that
            // list, or its own tip layout when the list is empty.
            constructSchemeFragment = ConstructSchemeFragment.newInstance(designerDetails.getConstructSchemeList());
            getSupportFragmentManager().beginTransaction().add(R.id.designer_details_content, constructSchemeFragment).commitAllowingStateLoss();
        }

        // Hides whichever of the other two fragments exist and shows this one.
        switchFragment(constructSchemeFragment, panoFragment, caseFragment);
    }
}
