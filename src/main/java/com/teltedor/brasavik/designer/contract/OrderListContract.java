/*
 * Unlike the other contracts, this is a class holding public nested interfaces. A list view gets a
 * title, a loading state, a list of orders or a coded error. A pay view shows one order and
 * receives Alipay or WeChat Pay info, each with its own error callback.
 */
package com.teltedor.brasavik.designer.contract;

import com.teltedor.brasavik.designer.data.model.DesignOrderModel;
import com.teltedor.brasavik.designer.data.model.PayInfoModel;
import com.brasavik.common.framework.PageCallback;
import com.brasavik.common.framework.StopListener;
import com.brasavik.common.framework.ViewCallback;

import java.util.List;

/**
 * 我的订单
 */

public class OrderListContract {

    public interface OrderListView extends ViewCallback {

        void showTitle(String title);

        void showError(short code, String message);

        void showLoading();

        void showOrders(List<DesignOrderModel> orders);
    }

    public interface OrderPayView extends PageCallback {

        void showOrder(DesignOrderModel order);

        void onAlipayInfo(PayInfoModel payInfo);

        void onWechatPayInfo(PayInfoModel payInfo);

        void showLoadError(String message);

        void showAlipayError(String message);

        void showWechatPayError(String message);
    }

    public interface OrderListPresenter extends StopListener {

    }
}
