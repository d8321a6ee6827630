/*
 * Shows one design order: package, status, price, contact, house data and designer. The order id
 * and a price arrive as intent extras. The price fills the price view at once, then
 * DesignOrderPresenterImpl loads the order and showOrder overwrites every field, including the
 * price with the order's total. After showSaved or showSubmitted the order is loaded again, and
 * showLoading and hideLoading manage a single loading dialog.
 */
package com.teltedor.brasavik.designer.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.login.LoginActivity;
import com.teltedor.brasavik.designer.adapter.OrderAdapter;
import com.teltedor.brasavik.designer.contract.OrderDetailContract;
import com.teltedor.brasavik.designer.data.model.DesignOrderModel;
import com.teltedor.brasavik.designer.presenter.DesignOrderPresenterImpl;
import com.teltedor.brasavik.util.ToastUtil;
import com.brasavik.common.framework.TitleActivity;
import com.brasavik.common.view.dialog.LoadingDialog;

/**
 * 订单详情：套餐、设计需求与设计师
 */
public class OrderDetailActivity extends TitleActivity implements View.OnClickListener, OrderDetailContract.OrderDetailView {

    private TextView packageNameText;
    private TextView statusText;
    private TextView priceText;
    private TextView userInfoText;
    private TextView areaInfoText;
    private TextView houseTypeText;
    private TextView designerNameText;
    private TextView designerDescText;

    private DesignOrderPresenterImpl presenter;
    private LoadingDialog loadingDialog;

    /**
     * Read from the int extra in initData; 0 when absent.
     */
    private int orderId;

    public static void startDetail(Context context, int orderId, long designerId, double price) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        // Stored as an int extra, matching the getIntExtra read in initData.
        intent.putExtra("order_id", orderId);
        intent.putExtra("designer_id", designerId);
        intent.putExtra("price", price);
        context.startActivity(intent);
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.act_order_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        addTitleText(R.string.order_detail_title);
        addTitleIcon(R.mipmap.icon_back_black, this);
        packageNameText = (TextView) findViewById(R.id.tv_package_name);
        statusText = (TextView) findViewById(R.id.tv_order_status);
        priceText = (TextView) findViewById(R.id.tv_price);
        userInfoText = (TextView) findViewById(R.id.tv_user_info);
        areaInfoText = (TextView) findViewById(R.id.tv_city_block_area_info);
        houseTypeText = (TextView) findViewById(R.id.tv_house_type);
        designerNameText = (TextView) findViewById(R.id.tv_designer_name);
        designerDescText = (TextView) findViewById(R.id.tv_designer_desc);
    }

    @Override
    protected void initData() {
        orderId = getIntent().getIntExtra("order_id", 0);
        // With no price extra the default 0.0 shows as ¥0.0 until the loaded total replaces it.
        priceText.setText("¥" + getIntent().getDoubleExtra("price", 0));
        presenter = new DesignOrderPresenterImpl(this, this);
        setStopListener(presenter);
        presenter.loadOrder(String.valueOf(orderId));
    }

    @Override
    public void showOrder(DesignOrderModel order) {
        packageNameText.setText(order.getPackageName());
        int status = order.getOrderStatus();
        // Status is an index into the adapter's name table; values outside it leave the status
        // text as it was.
        if (status >= 0 && status < OrderAdapter.STATUS_NAMES.length) {
            statusText.setText(OrderAdapter.STATUS_NAMES[status]);
        }
        priceText.setText("¥" + order.getTotalAmount());
        userInfoText.setText(order.getName() + " " + order.getMobile());
        // Fields are joined with spaces, so city Shanghai, block A and area 90 read Shanghai A
        // 90m².
        areaInfoText.setText(order.getCityName() + " " + order.getBlockName() + " " + order.getArea() + "m²");
        houseTypeText.setText(order.getHouseType() + "  " + order.getPeopleNumber() + "人居住");
        designerNameText.setText("设计师  " + order.getDesignerName());
        designerDescText.setText(order.getBrief() + "，" + order.getDesignExperience() + "年设计经验");
    }

    @Override
    public void showOrderError(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public void showSaved() {
        // Reloads the order held in the field, so the page shows the saved state.
        presenter.loadOrder(String.valueOf(orderId));
    }

    @Override
    public void showSubmitted(int orderId) {
        // Reloads using the id given by the callback, which shadows the field.
        presenter.loadOrder(String.valueOf(orderId));
    }

    @Override
    public void showError(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public void showLoading() {
        // Dismissing any open dialog first keeps at most one loading dialog on screen when
        // showLoading is called twice.
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
        loadingDialog = new LoadingDialog();
        loadingDialog.showDialog(getDialogFragmentManager(), "LoadingDialog");
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
            // Clearing the reference makes a second hideLoading do nothing.
            loadingDialog = null;
        }
    }

    @Override
    public void onLoginRequired() {
        LoginActivity.start(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_topl_img) {
            goBack();
        }
    }
}
