package com.teltedor.brasavik.designer.contract;

import com.teltedor.brasavik.designer.data.model.DesignOrderModel;
import com.brasavik.common.framework.PageCallback;
import com.brasavik.common.framework.StopListener;

/**
 * 我的订单
 */

public interface OrderContract {

    interface OrderView extends PageCallback {

        void showTitle(String title);

        void showLoading();

        void showOrder(DesignOrderModel item);

        void showPayOrder(DesignOrderModel order);

        void showError(String message);

        void showOrderId(long orderId);
    }

    interface OrderPresenter extends StopListener {

    }
}
