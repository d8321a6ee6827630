/*
 * Shows a design order loaded by its id and lets the user pay for it through Alipay or WeChat Pay.
 * The presenter loads the order, and showOrder stores it in orderModel and fills the views. The
 * edit and pay clicks read that shared field and return early until it is set. A pay click sends
 * the order number to the presenter. Its pay-info callbacks hand off to the Alipay task or the
 * WeChat API. Alipay results come back through an AsyncTask and WeChat results through a local
 * broadcast, and a success from either opens the result page with the loaded order.
 */
package com.teltedor.brasavik.designer.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.login.LoginActivity;
import com.teltedor.brasavik.designer.contract.OrderListContract;
import com.teltedor.brasavik.designer.data.model.DesignOrderModel;
import com.teltedor.brasavik.designer.data.model.GoodModel;
import com.teltedor.brasavik.designer.data.model.PayInfoModel;
import com.teltedor.brasavik.designer.data.model.PayResultModel;
import com.teltedor.brasavik.designer.presenter.OrderPayPresenterImpl;
import com.teltedor.brasavik.util.ToastUtil;
import com.brasavik.common.framework.TitleActivity;
import com.brasavik.common.utils.ActivityStack;
import com.brasavik.common.view.dialog.LoadingDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;
import java.util.Stack;

public class OrderPayActivity extends TitleActivity implements View.OnClickListener, OrderListContract.OrderPayView {

    /**
     * Launch flag set by the caller. "flag_pay_design" makes the edit link also close this page.
     * "flag_order_list" makes back close only this page instead of unwinding to a package page.
     */
    private String fromFlag;
    private String designerId;
    private int orderId;
    /**
     * Null until showOrder receives a non-null model.
     */
    private DesignOrderModel orderModel;

    private TextView tvPay;
    private TextView tvTotalPrice;
    private RadioButton alipayRadio;
    private RadioButton wechatRadio;
    private LinearLayout llAlipay;
    private LinearLayout llWechat;

    private TextView tvPackageName;
    private TextView tvPrice;
    private TextView tvAreaInfo;
    private TextView tvUserInfo;
    private TextView tvEditInfo;
    private LinearLayout llGoodContainer;

    private OrderPayPresenterImpl orderPresenter;

    private LoadingDialog loadingDialog;
    private PayResultReceiver payResultReceiver;

    /**
     * Created in registerWeChat during initData. WeChat pay requests start only from a click,
     * after that has run.
     */
    private IWXAPI wxApi;

    /**
     * The extra keys written here are the ones initData reads back, so renaming one means changing
     * both sides.
     */
    public static void start(Context context, int orderId, String designerId, String fromFlag) {
        Intent intent = new Intent(context, OrderPayActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("from_flag", fromFlag);
        intent.putExtra("designer_id", designerId);
        context.startActivity(intent);
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_order_pay;
    }

    @Override
    protected void initViews() {
        super.initViews();
        addTitleText(R.string.order_pay_title);
        addTitleIcon(R.mipmap.icon_back_black, this);

        tvPay = findViewById(R.id.tv_pay);
        tvTotalPrice = findViewById(R.id.tv_order_total_price);

        alipayRadio = findViewById(R.id.cb_alipay);
        wechatRadio = findViewById(R.id.cb_wechat);
        llAlipay = findViewById(R.id.ll_alipay);
        llWechat = findViewById(R.id.ll_wechat);

        tvPackageName = findViewById(R.id.tv_package_name);
        tvPrice = findViewById(R.id.tv_price);
        tvAreaInfo = findViewById(R.id.tv_city_block_area_info);
        tvUserInfo = findViewById(R.id.tv_user_info);
        tvEditInfo = findViewById(R.id.tv_edit_info);
        llGoodContainer = findViewById(R.id.ll_good_container);

        // The listener set here on tvEditInfo is replaced in initData. onClick has no case for
        // that view.
        tvPay.setOnClickListener(this);

        llAlipay.setOnClickListener(this);
        llWechat.setOnClickListener(this);

        alipayRadio.setOnClickListener(this);
        wechatRadio.setOnClickListener(this);

        tvEditInfo.setOnClickListener(this);

        // Registered here and unregistered in onDestroy, so the receiver lasts as long as the
        // activity. It only sees broadcasts on this action that are sent through
        // LocalBroadcastManager.
        payResultReceiver = new PayResultReceiver();
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(payResultReceiver, new IntentFilter("com.teltedor.pay.action"));
    }

    @Override
    protected void initData() {

        // A missing order id reads as 0, and 0 is still passed to loadOrder.
        orderId = getIntent().getIntExtra("order_id", 0);
        designerId = getIntent().getStringExtra("designer_id");
        fromFlag = getIntent().getStringExtra("from_flag");
        // Both edit handlers open the demand editor with the loaded order, and only the
        // "flag_pay_design" one also finishes this page afterwards. Setting them here relies on
        // tvEditInfo having been bound by initViews.
        if ("flag_pay_design".equals(fromFlag)) {
            tvEditInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null == orderModel) {
                        return;
                    }
                    NewDesignDemandActivity.startWithOrder(
                            OrderPayActivity.this,
                            orderModel.getId(),
                            Long.parseLong(orderModel.getDesignPlan()),
                            Long.valueOf(designerId),
                            "flag_order_list",
                            "" + orderModel.getPrice()
                    );
                    OrderPayActivity.this.finishPage();
                }
            });
        } else {
            tvEditInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null == orderModel) {
                        return;
                    }
                    NewDesignDemandActivity.startWithOrder(
                            OrderPayActivity.this,
                            orderModel.getId(),
                            Long.parseLong(orderModel.getDesignPlan()),
                            Long.valueOf(designerId),
                            "flag_order_list",
                            "" + orderModel.getPrice()
                    );
                }
            });
        }

        orderPresenter = new OrderPayPresenterImpl(this, this);
        // Nothing here reads the order. The views are filled only when showOrder later gets a
        // non-null model.
        orderPresenter.loadOrder((long) orderId);

        registerWeChat();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews. Without it, the manager would keep holding
        // this destroyed activity's receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(payResultReceiver);
    }

    @Override
    public void hideLoading() {
        // Only dismisses the dialog. The reference is kept and replaced on the next showLoading.
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showLoading() {
        // Any dialog still showing is dismissed before a new one is created, so repeated calls
        // leave a single loading dialog.
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new LoadingDialog();
        loadingDialog.show(getSupportFragmentManager(), "LoadingDialog");
    }

    @Override
    public void onLoginRequired() {
        LoginActivity.start(this);
    }

    @Override
    public void showLoadError(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void showAlipayError(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void showWechatPayError(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void showOrder(DesignOrderModel orderModel) {
        // Null models are ignored, which keeps any earlier order and its views.
        if (null != orderModel) {
            this.orderModel = orderModel;
            fillViews();
        }
    }

    @Override
    public void onAlipayInfo(PayInfoModel payInfo) {
        if (null != payInfo) {
            // The order string is passed to the Alipay SDK unchanged. The SDK call runs in
            // PayTaskAsync because it blocks until the user leaves the pay screen.
            String orderInfo = payInfo.alipay;

            PayTaskAsync payTask = new PayTaskAsync();
            payTask.execute(orderInfo);
        }
    }

    @Override
    public void onWechatPayInfo(PayInfoModel weChatPayInfo) {
        if (null != weChatPayInfo) {
            // Copies each field of the pay info into the SDK request one to one. sendReq gives
            // this class no result, and the outcome only arrives through PayResultReceiver's
            // "wechat_pay" broadcasts.
            PayReq payReq = new PayReq();
            payReq.appId = weChatPayInfo.appId;
            payReq.partnerId = weChatPayInfo.partnerId;
            payReq.prepayId = weChatPayInfo.prepayId;
            payReq.packageValue = weChatPayInfo.packageValue;
            payReq.nonceStr = weChatPayInfo.nonceStr;
            payReq.timeStamp = weChatPayInfo.timestamp;
            payReq.sign = weChatPayInfo.sign;

            wxApi.sendReq(payReq);
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onClick(View v) {
        // The row and the radio button for a method act alike: each checks that method and
        // unchecks the other, so after any click at most one method is selected.
        switch (v.getId()) {
            case R.id.btn_topl_img:
                handleBack();
                break;
            case R.id.btn_topr_txt:
                // Reads orderModel's price directly, so this path expects the order to have been
                // loaded.
                NewDesignDemandActivity.startForDesigner(OrderPayActivity.this, orderId, Long.valueOf(designerId), "flag_order_list", "" + orderModel.getPrice());
                break;
            case R.id.tv_pay:
                submitPayment();
                break;
            case R.id.ll_alipay:
            case R.id.cb_alipay:
                alipayRadio.setChecked(true);
                wechatRadio.setChecked(false);
                break;
            case R.id.ll_wechat:
            case R.id.cb_wechat:
                wechatRadio.setChecked(true);
                alipayRadio.setChecked(false);
                break;
        }
    }

    /**
     * Always returns false. From the order list only this page closes. From any other entry point,
     * including a null flag, the stack is unwound to a package page.
     */
    protected boolean handleBack() {
        if ("flag_order_list".equals(fromFlag)) {
            finishPage();
        } else {
            finishToPackageActivity();
        }
        return false;
    }

    /**
     * Finishes activities from the top of the stack until a package page is reached.
     */
    public static void finishToPackageActivity() {
        Stack<Activity> stack = ActivityStack.getStack();
        if (null == stack) {

            // With no stack to walk, only PayDesignActivity is finished.
            ActivityStack.finishActivity(PayDesignActivity.class);
        } else {

            // A null entry on top stops the walk without popping. If no package page is found,
            // every entry is popped and finished.
            while (!stack.empty()) {
                Activity act = stack.peek();
                if (null == act) {
                    break;
                }
                // Uses exact class equality, so subclasses of these two pages are popped rather
                // than kept.
                if (act.getClass().equals(BasePackageActivity.class)
                        || act.getClass().equals(CustomPackageActivity.class)) {
                    break;
                } else {
                    stack.pop();
                    // Entries that are already finishing are still popped but not finished a
                    // second time.
                    if (!act.isFinishing()) {
                        act.finish();
                    }
                }
            }
        }
    }

    private void fillViews() {
        tvPackageName.setText(orderModel.getPackageName());
        // The unit and the total show the same order price, for example 1200 becomes "¥1200" in
        // both views.
        tvPrice.setText("¥" + orderModel.getPrice());
        tvTotalPrice.setText("¥" + orderModel.getPrice());
        // For example, area 90 ends the line with "90m²", after the city and block names separated
        // by spaces.
        tvAreaInfo.setText(orderModel.getCityName() + " " + orderModel.getBlockName() + " " + orderModel.getArea() + "m²");
        tvUserInfo.setText(orderModel.getName() + " " + orderModel.getMobile());
        addGoodItems(llGoodContainer, orderModel.getDetails());
    }

    private void addGoodItems(LinearLayout container, List<GoodModel> goodModels) {
        // Clearing first keeps a repeated showOrder from duplicating rows. A null or empty list
        // leaves the container empty. A good with price 30 and number 2 shows "¥30x2".
        container.removeAllViews();
        if (null != goodModels && goodModels.size() > 0) {
            for (GoodModel item : goodModels) {
                View itemView = View.inflate(this, R.layout.item_order_package_content, null);
                TextView tvDescription = itemView.findViewById(R.id.tv_good_description);
                TextView tvCount = itemView.findViewById(R.id.tv_good_price_count);
                tvDescription.setText("·" + item.getGoodsName());
                tvCount.setText("¥" + item.getPrice() + "x" + item.getNumber());

                container.addView(itemView);
            }
        }
    }

    private void registerWeChat() {
        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), null);
        // Registers the app with the WeChat SDK under this id before any PayReq is sent.
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void submitPayment() {
        if (null == orderModel) {
            return;
        }
        // If neither radio is checked, the pay click does nothing.
        if (alipayRadio.isChecked()) {
            payByAlipay();
        } else if (wechatRadio.isChecked()) {
            payByWechat();
        }
    }

    private void payByWechat() {
        // Both pay paths send only the order number. The pay info used to start each SDK comes
        // back through onWechatPayInfo or onAlipayInfo.
        orderPresenter.requestWechatPayInfo(orderModel.getOrderNo());
    }

    private void payByAlipay() {
        orderPresenter.requestAlipayInfo(orderModel.getOrderNo());
    }

    public class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only "wechat_pay" events are handled, and other broadcasts on the same action are
            // ignored. A pay_result of 1 counts as success. A missing extra reads as -1 and, like
            // any other value, shows pay_message as a toast.
            if (null != intent && "wechat_pay".equals(intent.getStringExtra("event"))) {
                int result = intent.getIntExtra("pay_result", -1);
                String message = intent.getStringExtra("pay_message");

                if (result == 1) {

                    // Hands the loaded order to the result page, then closes this one.
                    OrderPaymentResultActivity.start(OrderPayActivity.this, orderModel);
                    OrderPayActivity.this.finishPage();
                } else {

                    OrderPayActivity.this.showToast(message);
                }
            }
        }
    }

    /**
     * Inner class holding the enclosing activity, which it uses both for PayTask and for the UI
     * calls on the result.
     */
    class PayTaskAsync extends AsyncTask<String, Integer, PayResultModel> {
        @Override
        protected PayResultModel doInBackground(String... param) {


            // Only the first argument is read. onAlipayInfo always passes exactly one.
            String payInfo = param[0];
            PayTask alipay = new PayTask(OrderPayActivity.this);


            // Runs on the AsyncTask's background thread because payV2 waits for the user to finish
            // in the Alipay screen.
            Map<String, String> result = alipay.payV2(payInfo, true);
            return new PayResultModel(result);
        }

        @Override
        protected void onPostExecute(PayResultModel result) {
            // onPostExecute runs on the main thread, so the page changes and toasts in
            // handlePayResult happen there.
            handlePayResult(result);
        }

        protected void handlePayResult(PayResultModel paySyncResult) {
            String resultStatus = paySyncResult.getResultStatus();


            // Alipay result status codes
            switch (resultStatus) {


                // These three codes all open the result page and finish this one. Every other code
                // shows a toast. A code not listed is shown in brackets, for example "1234" ends
                // the toast with "[1234]".
                case "9000":
                case "8000":
                case "6004":

                    OrderPaymentResultActivity.start(OrderPayActivity.this, orderModel);
                    OrderPayActivity.this.finishPage();
                    break;

                case "5000":

                    OrderPayActivity.this.showToast("您已支付，请勿重复提交");
                    break;

                case "4000":

                    OrderPayActivity.this.showToast("支付失败");
                    break;

                case "6001":

                    OrderPayActivity.this.showToast("支付取消");
                    break;

                default:
                    OrderPayActivity.this.showToast("支付出错[" + resultStatus + "]");
            }
        }
    }
}
