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

        void showHomeData(DesignHomeModel data);

        void showOrderItem(DesignOrderItem data);

        void showCollectStatus(String info);
    }

    interface DesignDetailPresenter extends StopListener {

        void loadDetail(int id);

        void refresh();
    }
}
