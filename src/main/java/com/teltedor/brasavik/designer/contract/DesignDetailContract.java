/*
 * Declares the design company detail screen. The presenter loads a page for an id and loads a
 * profile. The view gets a home model or an order item through the overloaded showData, an error
 * text, or a collect-status string.
 */
package com.teltedor.brasavik.designer.contract;

import com.teltedor.brasavik.designer.data.model.DesignHomeModel;
import com.teltedor.brasavik.designer.data.model.DesignOrderItem;
import com.brasavik.common.framework.PageCallback;
import com.brasavik.common.framework.StopListener;

/**
 * 设计公司，详情
 */
public interface DesignDetailContract {

    interface DesignDetailView extends PageCallback {

        void showData(DesignHomeModel data);

        void showData(DesignOrderItem data);

        void showError(String msg);

        void showCollectStatus(String info);
    }

    interface DesignDetailPresenter extends StopListener {

        void loadPage(int id);

        void loadProfile();
    }
}
