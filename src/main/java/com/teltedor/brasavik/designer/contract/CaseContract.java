/*
 * Declares the screen's view callbacks. The view receives either a home model or an order item
 * through the overloaded showData, or an error message. The presenter side declares nothing beyond
 * StopListener.
 */
package com.teltedor.brasavik.designer.contract;

import com.teltedor.brasavik.designer.data.model.DesignHomeModel;
import com.teltedor.brasavik.designer.data.model.DesignOrderItem;
import com.brasavik.common.framework.PageCallback;
import com.brasavik.common.framework.StopListener;

/**
 * 首页
 */
public interface CaseContract {

    interface CaseView extends PageCallback {

        void showData(DesignHomeModel data);

        void showData(DesignOrderItem data);

        void showError(String msg);
    }

    interface CasePresenter extends StopListener {

    }
}
