/*
 * Declares the designer filter screen. The view receives a list of option models or an error
 * message, and the presenter adds nothing to StopListener.
 */
package com.teltedor.brasavik.designer.contract;

import com.teltedor.brasavik.designer.data.model.DesignConstantModel;
import com.brasavik.common.framework.StopListener;
import com.brasavik.common.framework.ViewCallback;

import java.util.List;

/**
 * 设计师筛选
 */

public interface DesignerFilterContract {

    interface FilterView extends ViewCallback {

        void showData(List<DesignConstantModel> options);
        void showError(String message);
    }

    interface FilterPresenter extends StopListener {

    }
}
