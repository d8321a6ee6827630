/*
 * Shows one package's details and lets the user book it. initData reads package_id and an optional
 * designer_id from the intent and picks the matching presenter.loadPage overload. The presenter
 * answers through showData, which fills the package, case, designer and comment sections from one
 * CaseDetail and skips any section that is null. The booking button sends the same ids through
 * saveDesignerData. onSaveSuccess then opens NewDesignDemandActivity with the total price read
 * back from the screen, while showLoading, hideLoading and the error callbacks give feedback in
 * between.
 */
package com.teltedor.brasavik.designer.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baofeng.soulrelay.utils.imageloader.ImageLoader2;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.common.popupwindow.PopupWindowActivity;
import com.teltedor.brasavik.app.login.LoginActivity;
import com.teltedor.brasavik.designer.contract.ReservationContract;
import com.teltedor.brasavik.designer.data.model.CaseDetail;
import com.teltedor.brasavik.designer.data.model.CommentModel;
import com.teltedor.brasavik.designer.data.model.DesignCaseModel;
import com.teltedor.brasavik.designer.data.model.DesignOrderItem;
import com.teltedor.brasavik.designer.data.model.DesignerJsonBody;
import com.teltedor.brasavik.designer.data.model.DesignerModel;
import com.teltedor.brasavik.designer.data.model.GoodModel;
import com.teltedor.brasavik.designer.data.model.PackageDescription;
import com.teltedor.brasavik.designer.presenter.DesignerDataPresenter;
import com.teltedor.brasavik.util.DensityUtils;
import com.teltedor.brasavik.util.ToastUtil;
import com.brasavik.common.framework.TitleActivity;
import com.brasavik.common.view.RoundImageView;
import com.brasavik.common.view.dialog.LoadingDialog;

import java.util.List;

public class BasePackageActivity extends TitleActivity implements View.OnClickListener, ReservationContract.ReservationView {

    private RoundImageView userHeaderImage; // 用户头像
    private TextView userNameView; // 用户名
    private TextView houseTypeView; // 房屋户型
    private ImageView houseTypeImage; // 房屋户型图
    private TextView needDescView; // 需求描述

    private TextView totalPriceView; // 总计费用
    private TextView limitView; // 套餐数量
    private TextView priceView; // 套餐单价
    private ImageView packageImage; // 套餐图片

    private LoadingDialog loadingDialog;
    private TextView priceTitleView; // 套餐定价

    private LinearLayout contentContainer; // 内容副项容器
    private LinearLayout productContainer; // 增值服务项容器

    private RoundImageView designerHeaderImage; // 设计师头像
    private TextView designerNameView; // 设计师姓名
    private TextView designerDescView; // 设计师描述
    private ImageView designCaseImage; // 设计案例封面
    private TextView designCaseDescView; // 设计案例描述

    private RoundImageView commentHeaderImage; // 评论用户图像
    private RatingBar ratingBar; // 星级评价
    private TextView commentContentView; // 评论内容

    private LinearLayout descriptionContainer; // 描述信息容器

    private ReservationContract.ReservationPresenter presenter;

    /**
     * -1 means no designer was given. It is set from the intent in initData and read by
     * submitAppointment and onSaveSuccess.
     */
    private int designerId = -1; // 设计师ID
    private int packageId; // 套餐ID

    /**
     * 进入套餐详情页面
     *
     * @param context   上下文环境
     * @param packageId 套餐ID
     */
    public static final void startByPackage(Context context, int packageId) {
        Intent intent = new Intent(context, BasePackageActivity.class);
        intent.putExtra("package_id", packageId);
        context.startActivity(intent);
    }

    /**
     * 进入套餐详情页面
     *
     * @param context   上下文环境
     * @param packageId 套餐ID
     */
    public static final void startByDesignerAndPackage(Context context, int designerId,
                                                       int packageId) {
        Intent intent = new Intent(context, BasePackageActivity.class);
        intent.putExtra("designer_id", designerId);
        intent.putExtra("package_id", packageId);
        context.startActivity(intent);
    }

    private void submitAppointment() {
        DesignerJsonBody body = new DesignerJsonBody();
        // The designer id is only sent when it is positive, so the -1 default leaves it unset and
        // the booking covers the package alone.
        if (designerId > 0) body.setDesignerId(designerId);
        body.setPackageId(packageId);
        presenter.saveDesignerData(body);
    }

    @Override
    public void showLoading() {
        // Any dialog still held is dismissed and dropped first, so repeated calls leave at most
        // one dialog from this field on screen.
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
            loadingDialog = null;
        }
        loadingDialog = new LoadingDialog();
        loadingDialog.showDialog(getDialogFragmentManager(), "LoadingDialog");
    }

    @Override
    public void onSaveSuccess() {
        // The total is read back from its TextView with the "¥" prefix stripped, e.g. "¥1999.0"
        // becomes "1999.0". designerId is passed as is and is -1 when the page was opened by
        // package only.
        NewDesignDemandActivity.startForDesigner(this, -1L, designerId,
                "flag_add_order", totalPriceView.getText().toString().replace("¥", ""));
    }

    @Override
    public void showData(CaseDetail detail) {
        DesignOrderItem orderItem = detail.getOrderItem();
        // Rows below are only appended to their containers and never cleared, so each call to
        // showData adds its rows after any already there.
        if (orderItem != null) {
            ImageLoader2.getInstance().display("http://img.cdn.example/" + orderItem.getImageUrl(), packageImage);
            // Only type "0" changes the price title; any other type keeps the title from the
            // layout.
            if (orderItem.getType() != null) {
                String type = orderItem.getType();
                if ("0".equals(type)) {
                    priceTitleView.setText("定金");
                }
            }
            limitView.setText("" + orderItem.getCount());
            priceView.setText("¥" + orderItem.getPrice());
            // The total shows the unit price alone; the count appears beside it but is not
            // multiplied in.
            totalPriceView.setText("¥" + orderItem.getPrice());
            List<GoodModel> content = orderItem.getGoodsList(); // 套餐副项内容
            if (content != null) {
                int size = content.size();
                for (int i = 0; i < size; i++) {
                    GoodModel item = content.get(i);
                    View mView = View.inflate(this, R.layout.item_package_content, null);

                    TextView descView = (TextView) mView.findViewById(R.id.tv_good_description);
                    TextView countView = (TextView) mView.findViewById(R.id.tv_good_count);
                    descView.setLineSpacing(DensityUtils.dpToPx(6), 1);
                    countView.setLineSpacing(DensityUtils.dpToPx(6), 1);
                    descView.setText("·" + item.getName());
                    // numberType 0 shows the numeric quantity and 1 shows the text description;
                    // any other value leaves the count view as inflated.
                    if (item.getNumberType() == 0) {
                        countView.setText("*" + item.getNumber());
                    } else if (item.getNumberType() == 1) {
                        countView.setText("*" + item.getContentDescript());
                    }
                    contentContainer.addView(mView);
                }
            }
            List<PackageDescription> descriptions = orderItem.getDescriptionList(); // 填写描述
            if (descriptions != null) {
                for (int i = 0; i < descriptions.size(); i++) {
                    PackageDescription description = descriptions.get(i);
                    View view = View.inflate(this, R.layout.package_detail_description_list_item, null);
                    TextView tvTitle = (TextView) view.findViewById(R.id.package_detail_description_title);
                    TextView tvContent = (TextView) view.findViewById(R.id.package_detail_description_content);
                    tvTitle.setText(description.getTitle());
                    String text = description.getContent();
                    // Semicolons become line breaks before the text is set and before it is
                    // scanned for the bold markers.
                    if (text.contains(";")) { // 服务描述换行
                        text = text.replace(";", "\n");
                    }
                    tvContent.setText(text);
                    // When the text carries the markers, they are stripped and the text between
                    // them is styled, and the spannable replaces the plain text set just above.
                    if (text.contains("blonde")) {
                        int start = text.indexOf("(blonde start)");
                        int end = text.indexOf("(blonde end)");
                        // 14 为 "(blonde start)" 标记的长度
                        if (start < 14) {
                            start = 0;
                        }
                        String str = text.replace("(blonde start)", "");
                        str = str.replace("(blonde end)", "");
                        Spannable spannable = new SpannableString(str);
                        // Removing the 14-character start marker shifts the end marker 14 places
                        // left, so end - 14 is where the marked text stops in the stripped string.
                        // Example: 20 characters, then the start marker, "cd" and the end marker
                        // give start 20 and end 36, so the span covers 20 to 22, exactly "cd". A
                        // start below 14 was moved to 0 above, so in that case the span begins at
                        // the first character.
                        spannable.setSpan(new TypefaceSpan("bold"), start, end - 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置粗体
                        spannable.setSpan(new ForegroundColorSpan(Color.BLACK), start, end - 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置颜色
                        tvContent.setText(spannable);
                    }

                    descriptionContainer.addView(view);
                }
            }

            String services = orderItem.getServices(); // 套餐增值服务
            // An empty or null services string adds nothing. Otherwise each semicolon-separated
            // entry becomes one grey 13sp line, e.g. "a;b;c" gives three lines, and since split
            // drops trailing empty entries "a;b;" gives two.
            if (!TextUtils.isEmpty(services)) {
                String[] array = null;
                if (!services.contains(";")) {
                    array = new String[1];
                    array[0] = services;
                } else {
                    array = services.split(";");
                }

                for (int i = 0; i < array.length; i++) {
                    TextView textview = new TextView(this);
                    textview.setTextSize(13);
                    textview.setTextColor(Color.parseColor("#808080"));
                    textview.setText("·" + array[i]);
                    // Every line after the first gets a top margin of 6. LayoutParams margins are
                    // in pixels, so this value is not scaled by screen density.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    if (i != 0)
                        params.topMargin = 6;
                    productContainer.addView(textview, params);
                }
            }
        }

        DesignCaseModel caseModel = detail.getCaseModel();
        if (caseModel != null) {
            // The three-argument display calls in this and the next sections also pass
            // icon_default_img as the default image for the round avatar views.
            ImageLoader2.getInstance().display("http://img.cdn.example/" + caseModel.getDesignerHeader(), R.mipmap.icon_default_img, userHeaderImage);
            userNameView.setText("业主  " + caseModel.getDesignerName());
            houseTypeView.setText("房屋  " + caseModel.getCity() + "  " + caseModel.getAddress() + "  " + caseModel.getArea() + "㎡");
            ImageLoader2.getInstance().display("http://img.cdn.example/" + caseModel.getDesignCaseImageUrl(), houseTypeImage);
            needDescView.setText("" + caseModel.getTitle());
        }

        DesignerModel designerModel = detail.getDesignerModel();
        if (designerModel != null) {
            ImageLoader2.getInstance().display("http://img.cdn.example/" + designerModel.getAvatar(), R.mipmap.icon_default_img, designerHeaderImage);
            designerNameView.setText("设计师  " + designerModel.getName());
            // Work years and style are joined into one sentence; the case count below is shown as
            // a bare number.
            designerDescView.setText(designerModel.getWorkYears() + "年工作经验，擅长" + designerModel.getStyle() + "设计风格");
            ImageLoader2.getInstance().display("http://img.cdn.example/" + designerModel.getCaseImage(), designCaseImage);
            designCaseDescView.setText("" + designerModel.getCaseCount());
        }

        CommentModel commentModel = detail.getCommentModel();
        if (commentModel != null) {
            ImageLoader2.getInstance().display("http://img.cdn.example/" + commentModel.getUserHeadImage(),
                    R.mipmap.icon_default_img, commentHeaderImage);
            // The comment's score sets the star rating directly.
            ratingBar.setRating(commentModel.getScore());
            commentContentView.setText(commentModel.getContent());
        }
    }

    @Override
    public void onSaveFailed(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void showError(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void hideLoading() {
        // The dismissed dialog stays in the field; the next showLoading dismisses it again before
        // replacing it.
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
    }

    @Override
    public void onLoginRequired() {
        LoginActivity.start(this);
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.act_package_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();

        limitView = (TextView) findViewById(R.id.tv_package_limit);
        priceView = (TextView) findViewById(R.id.tv_package_price);
        packageImage = (ImageView) findViewById(R.id.img_package);

        contentContainer = (LinearLayout) findViewById(R.id.ll_content_container);
        productContainer = (LinearLayout) findViewById(R.id.ll_product_container);
        descriptionContainer = (LinearLayout) findViewById(R.id.package_detail_description_container);

        userHeaderImage = (RoundImageView) findViewById(R.id.round_img_user_header);
        userNameView = (TextView) findViewById(R.id.tv_user_name);
        houseTypeView = (TextView) findViewById(R.id.tv_house_type);
        houseTypeImage = (ImageView) findViewById(R.id.img_huxing);
        needDescView = (TextView) findViewById(R.id.tv_need_desc);

        designerHeaderImage = (RoundImageView) findViewById(R.id.round_img_designer_header);
        designerNameView = (TextView) findViewById(R.id.tv_designer_name);
        designerDescView = (TextView) findViewById(R.id.tv_designer_desc);
        designCaseImage = (ImageView) findViewById(R.id.img_design_case);
        designCaseDescView = (TextView) findViewById(R.id.tv_design_case_desc);

        totalPriceView = (TextView) findViewById(R.id.tv_all_price);
        priceTitleView = (TextView) findViewById(R.id.package_detail_price_title);

        commentHeaderImage = (RoundImageView) findViewById(R.id.round_img_comment);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        commentContentView = (TextView) findViewById(R.id.tv_comment_content);

        findViewById(R.id.tv_appointment).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        addTitleText(R.string.package_detail);
        addTitleIcon(R.mipmap.icon_back_black, BasePackageActivity.this);
        addTitleAction(R.mipmap.icon_service, BasePackageActivity.this);
        // designer_id defaults to -1 and package_id to 0 when the extra is missing. -1 is the
        // value that the branch below and submitAppointment treat as "no designer".
        designerId = getIntent().getIntExtra("designer_id", -1);
        packageId = getIntent().getIntExtra("package_id", 0);
        presenter = new DesignerDataPresenter(this, this);
        setStopListener(presenter);
        // With no designer only the package id is loaded; otherwise both ids go to the
        // two-argument loadPage.
        if (designerId == -1) {
            presenter.loadPage(packageId);
        } else {
            presenter.loadPage(packageId, designerId);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_topl_img:
                // The back icon only leaves the screen when isLoggedIn() returns true.
                if (isLoggedIn()) {
                    goBack();
                }
                break;
            case R.id.tv_appointment:
                submitAppointment();
                break;
            // The service icon added as the title action in initData opens PopupWindowActivity
            // with code 10.
            case R.id.btn_topr_img:
                PopupWindowActivity.launch(this, (short) 10);
        }
    }

}
