/*
 * Screen for booking a designer. The designer id from the launching intent drives two presenter
 * loads: one delivers the designer and its fixed packages, the other a custom-package summary.
 * Each package becomes an inflated row whose tap opens BasePackageActivity for that designer and
 * package, and tapping the custom-package text opens CustomPackageActivity. The loading and
 * collect-status callbacks do nothing here.
 */
package com.teltedor.brasavik.designer.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.login.LoginActivity;
import com.teltedor.brasavik.designer.contract.DesignDetailContract;
import com.teltedor.brasavik.designer.data.model.DesignHomeModel;
import com.teltedor.brasavik.designer.data.model.DesignOrderItem;
import com.teltedor.brasavik.designer.data.model.DesignerModel;
import com.teltedor.brasavik.designer.presenter.DesignerPresenter;
import com.teltedor.brasavik.util.ToastUtil;
import com.brasavik.common.framework.TitleActivity;

import java.util.List;

/**
 * 预约设计师：选择设计师的固定套餐，或自选服务
 */
public class AppointmentDesignerActivity extends TitleActivity implements View.OnClickListener, DesignDetailContract.DesignDetailView {

    private TextView designerNameText;
    private LinearLayout packageContainer;
    private TextView customPackageText;

    private DesignerPresenter presenter;
    private int designerId;

    /**
     * Stores the id under "designer_id", the key initData reads back; launch simply calls this.
     */
    public static void start(Context context, int designerId) {
        Intent intent = new Intent(context, AppointmentDesignerActivity.class);
        intent.putExtra("designer_id", designerId);
        context.startActivity(intent);
    }

    public static void launch(Context context, int designerId) {
        start(context, designerId);
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.act_appointment_designer;
    }

    @Override
    protected void initViews() {
        super.initViews();
        addTitleText(R.string.appointment_designer_title);
        addTitleIcon(R.mipmap.icon_back_black, this);
        designerNameText = (TextView) findViewById(R.id.tv_designer_name);
        packageContainer = (LinearLayout) findViewById(R.id.ll_package_container);
        customPackageText = (TextView) findViewById(R.id.tv_custom_package);
        customPackageText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // A missing extra gives 0, which is still passed to the presenter and later to the package
        // screens.
        designerId = getIntent().getIntExtra("designer_id", 0);
        presenter = new DesignerPresenter(this, this);
        setStopListener(presenter);
        // Each showData overload fills its own views, so the order in which the two loads answer
        // does not matter.
        presenter.loadPage(designerId);
        presenter.loadProfile();
    }

    @Override
    public void showData(DesignHomeModel data) {
        DesignerModel designer = data.getDesigner();
        // Without a designer, the name line keeps its previous text, but the packages are still
        // rebuilt.
        if (designer != null) {
            designerNameText.setText("设计师  " + designer.getRealName());
        }
        // Clearing first stops repeated deliveries from stacking duplicate rows; a null item list
        // then leaves the container empty.
        packageContainer.removeAllViews();
        List<DesignOrderItem> items = data.getHomeItems();
        if (items == null) {
            return;
        }
        // Each listener captures its own final item, so a row always opens the package it shows.
        for (final DesignOrderItem item : items) {
            // Each row is inflated fresh, and the price follows a ¥ sign, e.g. 2999 shows as
            // "¥2999".
            View row = View.inflate(this, R.layout.item_appointment_package, null);
            ((TextView) row.findViewById(R.id.tv_package_name)).setText(item.getName());
            ((TextView) row.findViewById(R.id.tv_package_price)).setText("¥" + item.getPrice());
            ((TextView) row.findViewById(R.id.tv_package_content)).setText(item.getServices());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BasePackageActivity.startByDesignerAndPackage(AppointmentDesignerActivity.this, designerId, item.getId());
                }
            });
            packageContainer.addView(row);
        }
    }

    @Override
    public void showData(DesignOrderItem data) {
        if (data != null) {
            // Shows the name, two spaces, the price and a "from" suffix, e.g. name X with price
            // 500 reads "X  ¥500起".
            customPackageText.setText(data.getName() + "  ¥" + data.getPrice() + "起");
        }
    }

    @Override
    public void showCollectStatus(String info) {
    }

    @Override
    public void showError(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onLoginRequired() {
        LoginActivity.start(this);
    }

    @Override
    public void onClick(View view) {
        // The btn_topl_img id calls goBack(); the custom-package text opens CustomPackageActivity
        // with the same designer id.
        switch (view.getId()) {
            case R.id.btn_topl_img:
                goBack();
                break;
            case R.id.tv_custom_package:
                CustomPackageActivity.start(this, designerId);
                break;
        }
    }
}
