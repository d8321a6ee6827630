/*
 * Shows the order that was just paid, passed in by the pay page, together with a two-column grid
 * of recommended design cases. initData reads the serialized order from the intent, fills the
 * summary, then asks the presenter for recommended cases. Those cases arrive through
 * showRecommendedCases and replace the adapter's items. The title back icon, both buttons and an
 * allowed system back all unwind ActivityStack to MainActivity.
 */
package com.teltedor.brasavik.designer.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.main.MainActivity;
import com.teltedor.brasavik.designer.adapter.DesignCaseAdapter2;
import com.teltedor.brasavik.designer.contract.DesignerContract;
import com.teltedor.brasavik.designer.data.model.DesignCaseModel;
import com.teltedor.brasavik.designer.data.model.DesignOrderModel;
import com.teltedor.brasavik.designer.data.model.GoodModel;
import com.teltedor.brasavik.designer.presenter.DesignerPresenter2;
import com.brasavik.common.framework.TitleActivity;
import com.brasavik.common.utils.ActivityStack;
import com.brasavik.common.view.BaseRecyclerAdapter;

import java.util.Collections;
import java.util.List;

public class OrderPaymentResultActivity extends TitleActivity implements  View.OnClickListener, DesignerContract.DesignerCaseView, BaseRecyclerAdapter.OnItemClickListener<DesignCaseModel> {

    private RecyclerView recyclerView;

    private TextView tvPackageName;
    private TextView tvPrice;
    private TextView tvAreaInfo;
    private TextView tvUserInfo;
    private LinearLayout llGoodContainer;

    private Button btnBackHomepage;
    private Button btnShowOrderInfo;

    private DesignCaseAdapter2 caseAdapter;
    private DesignerPresenter2 resultPresenter;

    private DesignOrderModel orderModel;

    /**
     * The order travels as a Serializable extra under "orderModel", the key initData reads back.
     */
    public static void start(Context context, DesignOrderModel orderModel) {
        Intent intent = new Intent(context, OrderPaymentResultActivity.class);
        intent.putExtra("orderModel", orderModel);
        context.startActivity(intent);
    }

    @Override
    public void onItemClick(View view, int position, DesignCaseModel item) {
        // Opens the tapped case's detail page by its id.
        DesignCaseDetailActivity.launch(this, item.getId());
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.act_order_pay_result;
    }

    @Override
    protected void initViews() {
        super.initViews();
        addTitleText(R.string.order_pay_result_title);
        addTitleIcon(R.mipmap.icon_back_black, this);

        recyclerView = findViewById(R.id.recycler_view_design_case);

        btnBackHomepage = findViewById(R.id.btn_back_homepage);
        btnShowOrderInfo = findViewById(R.id.btn_show_order_info);
        btnBackHomepage.setOnClickListener(this);
        btnShowOrderInfo.setOnClickListener(this);

        tvPackageName = findViewById(R.id.tv_package_name);
        tvPrice = findViewById(R.id.tv_price);
        tvUserInfo = findViewById(R.id.tv_user_info);
        tvAreaInfo = findViewById(R.id.tv_city_block_area_info);
        llGoodContainer = findViewById(R.id.ll_good_container);
    }


    @Override
    protected void initData() {
        // Starts with an empty list so the grid can be attached before the presenter responds.
        caseAdapter = new DesignCaseAdapter2(Collections.<DesignCaseModel>emptyList());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(caseAdapter);
        caseAdapter.setItemClickListener(this);

        resultPresenter = new DesignerPresenter2(this, this);
        setStopListener(resultPresenter);

        if (null != getIntent()) {
            // A missing extra leaves orderModel null and the summary views unfilled, but
            // recommended cases still load.
            this.orderModel = (DesignOrderModel) getIntent().getSerializableExtra("orderModel");
            if (null != orderModel) {
                fillViews();
            }
        }

        resultPresenter.loadRecommendedCases();
    }

    /**
     * Login requests and case-loading errors are ignored here, so on failure the grid keeps
     * whatever it last showed.
     */
    @Override
    public void onLoginRequired() {

    }

    @Override
    public void showRecommendedCasesError(String msg) {

    }

    @Override
    public void showRecommendedCases(List<DesignCaseModel> list) {
        // Replaces the adapter's whole item list with the presenter's result.
        caseAdapter.setItems(list);
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_topl_img:
                ActivityStack.backToActivity(MainActivity.class);
                break;
            case R.id.btn_back_homepage:
                ActivityStack.backToActivity(MainActivity.class);
                // After unwinding, if MainActivity is the only activity left, its tab 0 is
                // selected.
                if (null != ActivityStack.getStack() && ActivityStack.size() == 1) {
                    Activity act = ActivityStack.getStack().get(0);
                    if (act instanceof MainActivity) {
                        ((MainActivity) act).selectTab(0);
                    }
                }
                break;
            case R.id.btn_show_order_info:
                // The order list is started first, and the stack is then unwound to MainActivity.
                DesignOrderListActivity.start(this);
                ActivityStack.backToActivity(MainActivity.class);
                break;
        }
    }

    private void fillViews() {
        tvPackageName.setText(orderModel.getPackageName());
        tvPrice.setText("¥" + orderModel.getPrice());
        tvUserInfo.setText(orderModel.getName() + " " + orderModel.getMobile());
        // Same format as the pay page, for example area 90 ends with "90m²".
        tvAreaInfo.setText(orderModel.getCityName() + " " + orderModel.getBlockName() + " " + orderModel.getArea() + "m²");
        addGoodItems(llGoodContainer, orderModel.getDetails());
    }

    private void addGoodItems(LinearLayout container, List<GoodModel> models) {
        // Clearing first keeps refills from duplicating rows, and a null or empty list leaves the
        // container empty. A good with price 30 and number 2 shows "¥30x2".
        container.removeAllViews();
        if (null != models && models.size() > 0) {
            for (GoodModel item : models) {
                View itemView = View.inflate(this, R.layout.item_order_package_content, null);
                TextView tvDescription = itemView.findViewById(R.id.tv_good_description);
                TextView tvCount = itemView.findViewById(R.id.tv_good_price_count);
                tvDescription.setText("·" + item.getGoodsName());
                tvCount.setText("¥" + item.getPrice() + "x" + item.getNumber());
                container.addView(itemView);
            }
        }
    }

    protected boolean handleBack() {

        // Back does nothing while isBackAllowed is false. The return value is always false.
        if (isBackAllowed()) {
            ActivityStack.backToActivity(MainActivity.class);
        }
        return false;
    }
}
