package com.teltedor.brasavik.designer.contract;

import com.teltedor.brasavik.designer.data.model.DesignerJsonBody;
import com.teltedor.brasavik.designer.data.model.ReservationInfoModel;
import com.brasavik.common.framework.PageCallback;
import com.brasavik.common.framework.StopListener;

/**
 * 预约与技能
 */

public interface ReservationContract {

    interface ReservationView extends PageCallback {

        void showReservationInfo(ReservationInfoModel info);

        void showAlert(String msg);

        void showMessage(String message);

        void onSuccess();
    }

    interface ReservationPresenter extends StopListener {

        void selectCity(int cityId);

        void selectRange(int areaRange, int budgetRange);

        void submit(DesignerJsonBody body);
    }
}
