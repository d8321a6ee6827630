package com.teltedor.brasavik.designer.contract;

import com.teltedor.brasavik.designer.data.model.DesignOrderModel;
import com.brasavik.common.framework.PageCallback;
import com.brasavik.common.framework.StopListener;

public interface OrderDetailContract {

    interface OrderDetailView extends PageCallback {

        void onLoadStart();

        void showOrder(DesignOrderModel order);

        void showOrderId(long orderId);

        void showError(String message);

        void showMessage(String message);

    }

    interface OrderDetailPresenter extends StopListener {

    }
}
