/*
 * Declares the reservation screen. The presenter loads a page for a designer, with an overload
 * that also takes a pack id, and saves a designer body. The view shows the loaded detail, errors
 * and the outcome of the save.
 */
package com.teltedor.brasavik.designer.contract;

import com.teltedor.brasavik.designer.data.model.DesignerJsonBody;
import com.teltedor.brasavik.designer.data.model.CaseDetail;
import com.brasavik.common.framework.PageCallback;
import com.brasavik.common.framework.StopListener;

/**
 * 预约与技能
 */

public interface ReservationContract {

    interface ReservationView extends PageCallback {

        void showData(CaseDetail detail);

        void showError(String msg);

        void onSaveSuccess();

        void onSaveFailed(String message);
    }

    interface ReservationPresenter extends StopListener {

        void loadPage(int designerId);

        void loadPage(int designerId, int packId);

        void saveDesignerData(DesignerJsonBody body);
    }
}
