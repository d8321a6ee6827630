/*
 * Lists the user's design orders in a RecyclerView, with a text line that shows the loading, empty
 * or error state. The presenter loads the list once in initData and again on every later resume;
 * showOrders swaps the adapter's contents and switches between the list and the empty text. An
 * action on a row confirms that order through the presenter, which reloads on success, and tapping
 * a row opens the order's detail screen.
 */
package com.teltedor.brasavik.designer.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.login.LoginActivity;
import com.teltedor.brasavik.designer.adapter.OrderAdapter;
import com.teltedor.brasavik.designer.contract.OrderListContract;
import com.teltedor.brasavik.designer.data.model.DesignOrderModel;
import com.teltedor.brasavik.designer.presenter.OrderListPresenterImpl;
import com.teltedor.brasavik.util.ToastUtil;
import com.brasavik.common.framework.TitleActivity;
import com.brasavik.common.framework.TitleBarViews;
import com.brasavik.common.view.BaseRecyclerAdapter;

import java.util.Collections;
import java.util.List;

/**
 * 我的订单
 */
public class DesignOrderListActivity extends TitleActivity implements View.OnClickListener,
        OrderListContract.OrderListView, OrderAdapter.OnOrderActionListener,
        BaseRecyclerAdapter.OnItemClickListener<DesignOrderModel> {

    private RecyclerView recyclerView;
    private TextView emptyText;

    private OrderAdapter orderAdapter;
    private OrderListPresenterImpl presenter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, DesignOrderListActivity.class));
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.act_design_order_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        addTitleText(R.string.design_order_list_title);
        addTitleIcon(R.mipmap.icon_back_black, this);
        recyclerView = (RecyclerView) findViewById(R.id.order_list_rv);
        emptyText = (TextView) findViewById(R.id.order_list_empty_tv);
    }

    @Override
    protected void initData() {
        // Starts with an empty list, so the RecyclerView has an adapter before the first reply
        // arrives.
        orderAdapter = new OrderAdapter(Collections.<DesignOrderModel>emptyList());
        orderAdapter.setActionListener(this);
        orderAdapter.setItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(orderAdapter);
        presenter = new OrderListPresenterImpl(this, this);
        setStopListener(presenter);
        presenter.loadOrders();
    }

    @Override
    protected void onResume() {
        // firstResume is read before super.onResume(), and only later resumes reload, because
        // initData has already issued the first load.
        boolean first = firstResume;
        super.onResume();
        // 从登录、支付、评价等页面返回时刷新订单状态
        if (!first) {
            presenter.loadOrders();
        }
    }

    /**
     * 再来一单：关闭订单列表，去选择设计
     */
    public void onReorder() {
        // Only closes this page; nothing else is started here.
        finishPage();
    }

    @Override
    public void onAction(DesignOrderModel orderModel) {
        // A successful confirmation triggers a full reload through the presenter.
        presenter.confirmOrder(orderModel.getId());
    }

    @Override
    public void onItemClick(View view, int position, DesignOrderModel item) {
        // The detail screen gets the order id, the order's designer id and its price.
        OrderDetailActivity.startDetail(this, item.getId(), item.getDesignerId(), item.getPrice());
    }

    @Override
    public void showTitle(String title) {
        TitleBarViews.setTitleText(titleContainer, title);
    }

    @Override
    public void showError(short code, String message) {
        // The code is ignored; the text switches to the empty message, while its visibility stays
        // as the last showOrders call or the layout left it.
        emptyText.setText(R.string.design_order_list_empty);
        ToastUtil.show(this, message);
    }

    @Override
    public void showLoading() {
        // Only the text changes; if an earlier showOrders hid this view, the loading text stays
        // hidden.
        emptyText.setText(R.string.design_order_list_loading);
    }

    @Override
    public void showOrders(List<DesignOrderModel> orders) {
        // A null list counts as empty; for example, zero orders show the empty text and hide the
        // list, while three orders do the opposite.
        orderAdapter.setItems(orders == null ? Collections.<DesignOrderModel>emptyList() : orders);
        boolean empty = orders == null || orders.isEmpty();
        emptyText.setText(R.string.design_order_list_empty);
        emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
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
