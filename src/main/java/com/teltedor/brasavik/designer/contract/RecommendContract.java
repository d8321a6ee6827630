/*
 * Declares the recommended-cases screen. The view receives design case models through
 * showDesigners, or a code with a message. The presenter adds nothing to StopListener.
 */
package com.teltedor.brasavik.designer.contract;

import com.teltedor.brasavik.designer.data.model.DesignCaseModel;
import com.brasavik.common.framework.StopListener;
import com.brasavik.common.framework.ViewCallback;

import java.util.List;

/**
 * 推荐案例
 */

public interface RecommendContract {

    interface RecommendView extends ViewCallback {

        void showDesigners(List<DesignCaseModel> cases);

        void showLoadMessage(short code, String message);
    }

    interface RecommendPresenter extends StopListener {

    }
}
