/*
 * Declares the case-detail screen. The presenter loads a case by id and records a visit, a like or
 * a collect for a case id and type. The view receives the loaded detail, plain messages and a
 * refreshing flag for its pull-to-refresh indicator.
 */
package com.teltedor.brasavik.designer.contract;

import com.teltedor.brasavik.designer.data.model.CaseDetail;
import com.brasavik.common.framework.PageCallback;
import com.brasavik.common.framework.StopListener;

/**
 * 空间设计
 */

public interface DesignCaseContract {

    interface DesignCaseView extends PageCallback {

        void showCaseDetail(CaseDetail detail);

        void showMessage(String message);

        void setRefreshing(boolean refreshing);
    }

    interface DesignCasePresenter extends StopListener {

        void loadCases(int caseId);

        void visit(long caseId, int type);

        void like(long caseId, int type);

        void collect(long caseId, int type);
    }
}
