/*
 * Declares the designer search screen. The view receives matching designer models, or a code with
 * a message. The presenter adds nothing to StopListener.
 */
package com.teltedor.brasavik.designer.contract;

import com.teltedor.brasavik.designer.data.model.DesignerModel;
import com.brasavik.common.framework.StopListener;
import com.brasavik.common.framework.ViewCallback;

import java.util.List;

/**
 * 搜索设计师
 */

public interface DesignerSearchContract {

    interface DesignerSearchView extends ViewCallback {

        void showDesigners(List<DesignerModel> items);

        void showMessage(short code, String message);
    }

    interface DesignerSearchPresenter extends StopListener {

    }
}
