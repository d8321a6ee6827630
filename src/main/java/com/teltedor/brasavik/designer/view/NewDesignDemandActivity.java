/*
 * Collects a design demand (contact, city, block, area, house type and occupants), then either
 * creates a new order or updates an existing demand and leads to the payment page. The demand_id
 * extra sets the mode. Above zero, initData loads that demand through DesignOrderPresenterImpl2
 * into the form via showOrder, and submitDemand calls submit; otherwise submitDemand calls create.
 * The order and designer ids from the intent are only carried on to OrderPayActivity once the
 * presenter reports success. The house type field opens ItemSelectActivity and takes back its
 * contents.
 */
package com.teltedor.brasavik.designer.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.login.LoginActivity;
import com.teltedor.brasavik.designer.contract.OrderContract;
import com.teltedor.brasavik.designer.data.model.DesignOrderModel;
import com.teltedor.brasavik.designer.presenter.DesignOrderPresenterImpl2;
import com.teltedor.brasavik.util.ToastUtil;
import com.brasavik.common.framework.TitleActivity;
import com.brasavik.common.utils.ActivityStack;

/**
 * 填写设计需求：新建（选好套餐后），或修改订单已有的需求
 */
public class NewDesignDemandActivity extends TitleActivity implements View.OnClickListener, OrderContract.OrderView {

    private EditText nameEdit;
    private EditText mobileEdit;
    private EditText cityEdit;
    private EditText blockEdit;
    private EditText areaEdit;
    private EditText houseTypeEdit;
    private EditText peopleEdit;
    private TextView priceText;

    private DesignOrderPresenterImpl2 presenter;
    /**
     * Above zero means an existing demand is being edited; 0 when the extra is absent.
     */
    private long demandId;
    private long orderId;
    private long designerId;

    /**
     * Starts a new demand for a chosen package. Without a demand_id extra, initData leaves
     * demandId at 0, so submitting creates an order.
     */
    public static void startForDesigner(Context context, long orderId, long designerId, String flag, String price) {
        Intent intent = new Intent(context, NewDesignDemandActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("designer_id", designerId);
        intent.putExtra("flag", flag);
        intent.putExtra("price", price);
        context.startActivity(intent);
    }

    public static void startWithOrder(Context context, int orderId, long demandId, long designerId, String flag, String price) {
        Intent intent = new Intent(context, NewDesignDemandActivity.class);
        // The id is widened to long because initData reads it with getLongExtra, which returns the
        // default for an int-typed extra.
        intent.putExtra("order_id", (long) orderId);
        intent.putExtra("demand_id", demandId);
        intent.putExtra("designer_id", designerId);
        intent.putExtra("flag", flag);
        intent.putExtra("price", price);
        context.startActivity(intent);
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.act_new_design_demand;
    }

    @Override
    protected void initViews() {
        super.initViews();
        addTitleText(R.string.new_design_demand_title);
        addTitleIcon(R.mipmap.icon_back_black, this);
        nameEdit = (EditText) findViewById(R.id.et_demand_name);
        mobileEdit = (EditText) findViewById(R.id.et_demand_mobile);
        cityEdit = (EditText) findViewById(R.id.et_demand_city);
        blockEdit = (EditText) findViewById(R.id.et_demand_block);
        areaEdit = (EditText) findViewById(R.id.et_demand_area);
        houseTypeEdit = (EditText) findViewById(R.id.et_demand_house_type);
        peopleEdit = (EditText) findViewById(R.id.et_demand_people);
        priceText = (TextView) findViewById(R.id.tv_demand_price);
        findViewById(R.id.tv_demand_submit).setOnClickListener(this);
        // Not focusable, so a tap fires the click listener instead of opening the keyboard, and
        // the listener opens the house type selector.
        houseTypeEdit.setFocusable(false);
        houseTypeEdit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        demandId = getIntent().getLongExtra("demand_id", 0);
        // -1 marks an absent order or designer id; both are only forwarded to the pay page.
        orderId = getIntent().getLongExtra("order_id", -1);
        designerId = getIntent().getLongExtra("designer_id", -1);
        String price = getIntent().getStringExtra("price");
        // The price is shown as given, prefixed with the yuan sign; an empty or missing price
        // leaves the view unchanged.
        if (!TextUtils.isEmpty(price)) {
            priceText.setText("¥" + price);
        }
        presenter = new DesignOrderPresenterImpl2(this, this);
        setStopListener(presenter);
        if (demandId > 0) {
            presenter.loadOrderById(String.valueOf(demandId));
        }
    }

    private void submitDemand() {
        String name = nameEdit.getText().toString().trim();
        String mobile = mobileEdit.getText().toString().trim();
        // Only name and mobile are required; the other fields may be empty strings.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(this, "请填写姓名");
            return;
        }
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.show(this, "请填写手机号");
            return;
        }
        DesignOrderModel order = new DesignOrderModel();
        // Setting the id marks the model as the existing demand to update; new demands leave it
        // unset.
        if (demandId > 0) {
            order.setId((int) demandId);
        }
        order.setName(name);
        order.setMobile(mobile);
        order.setCityName(cityEdit.getText().toString().trim());
        order.setBlockName(blockEdit.getText().toString().trim());
        order.setHouseType(houseTypeEdit.getText().toString().trim());
        try {
            // Unparsable input, such as empty text or 85.5, throws and is stored as 0; the same
            // holds for the occupant count below.
            order.setArea(Integer.parseInt(areaEdit.getText().toString().trim()));
        } catch (NumberFormatException e) {
            order.setArea(0);
        }
        try {
            order.setPeopleNumber(Long.parseLong(peopleEdit.getText().toString().trim()));
        } catch (NumberFormatException e) {
            order.setPeopleNumber(0);
        }
        if (demandId > 0) {
            presenter.submit(order);
        } else {
            presenter.create(order);
        }
    }

    @Override
    public void showOrder(DesignOrderModel item) {
        nameEdit.setText(item.getName());
        mobileEdit.setText(item.getMobile());
        cityEdit.setText(item.getCityName());
        blockEdit.setText(item.getBlockName());
        // Numbers are shown as text, so an area stored as 0 from bad input comes back as 0 in the
        // field.
        areaEdit.setText(item.getArea() + "");
        houseTypeEdit.setText(item.getHouseType());
        peopleEdit.setText(item.getPeopleNumber() + "");
    }

    @Override
    public void showOrderDetail(DesignOrderModel order) {
        showOrder(order);
    }

    @Override
    public void showLoadError(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public void showError(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public void onSubmitSuccess() {
        ToastUtil.show(this, "需求已修改");
        // When a pay page is still open below, finishing this page returns to it; otherwise a new
        // pay page opens for the stored order id.
        if (!isPayPageOpen()) {
            OrderPayActivity.start(this, (int) orderId, String.valueOf(designerId), "flag_order_list");
        }
        finishPage();
    }

    @Override
    public void onOrderCreated(int orderId) {
        ToastUtil.show(this, "需求已提交");
        OrderPayActivity.start(this, orderId, String.valueOf(designerId), "flag_pay_design");
        finishPage();
    }

    /**
     * 修改需求的订单支付页还开着（从订单列表进入）时，返回即可
     */
    private boolean isPayPageOpen() {
        // Scans the app's activity stack for a pay page that is not finishing; a null stack counts
        // as none.
        if (ActivityStack.getStack() != null) {
            for (Activity activity : ActivityStack.getStack()) {
                if (activity instanceof OrderPayActivity && !activity.isFinishing()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the house type selector started in onClick; its contents extra, the
        // chosen option text, fills the field.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            houseTypeEdit.setText(data.getStringExtra("contents"));
        }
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_topl_img:
                goBack();
                break;
            case R.id.tv_demand_submit:
                submitDemand();
                break;
            case R.id.et_demand_house_type:
                // Single selection under the houseType dictionary code, with no preselected ids.
                ItemSelectActivity.startForResult(this, "houseType", "户型", false, null, 1);
                break;
        }
    }
}
