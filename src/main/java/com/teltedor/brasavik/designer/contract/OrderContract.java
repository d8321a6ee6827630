/*
 * Declares the order screen. The view shows an order's detail or summary, reports load and general
 * errors, and is told when a submit succeeds or an order is created with its new id.
 */
package com.teltedor.brasavik.designer.contract;

import com.teltedor.brasavik.designer.data.model.DesignOrderModel;
import com.brasavik.common.framework.PageCallback;
import com.brasavik.common.framework.StopListener;

/**
 * 我的订单
 */

public interface OrderContract {

    interface OrderView extends PageCallback {

        void showOrderDetail(DesignOrderModel order);

        void showOrder(DesignOrderModel item);

        void showLoadError(String message);

        void showError(String message);

        void onSubmitSuccess();

        void onOrderCreated(int orderId);
    }

    interface OrderPresenter extends StopListener {

    }
}
