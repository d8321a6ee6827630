/*
 * Declares the order detail screen. The view shows an order or a load error, confirms a save,
 * reports a submit with the resulting order id, and shows general errors.
 */
package com.teltedor.brasavik.designer.contract;

import com.teltedor.brasavik.designer.data.model.DesignOrderModel;
import com.brasavik.common.framework.PageCallback;
import com.brasavik.common.framework.StopListener;

public interface OrderDetailContract {

    interface OrderDetailView extends PageCallback {

        void showOrder(DesignOrderModel order);

        void showOrderError(String message);

        void showSaved();

        void showSubmitted(int orderId);

        void showError(String message);

    }

    interface OrderDetailPresenter extends StopListener {

    }
}
