/*
 * Declares the designer list screen. The view receives categories, a status code with a message,
 * the outcome of a save, and a list of designer reviews. The presenter declares no methods of its
 * own.
 */
package com.teltedor.brasavik.designer.contract;

import com.teltedor.brasavik.designer.data.model.CategoryModel;
import com.teltedor.brasavik.designer.data.model.DesignerReview;
import com.brasavik.common.framework.StopListener;
import com.brasavik.common.framework.ViewCallback;

import java.util.List;

/**
 * 设计师列表
 */

public interface DesignerListContract {

    interface DesignerListView extends ViewCallback {

        void showData(List<CategoryModel> categories);

        void showStatus(short code, String message);

        void onSaveSuccess();

        void onSaveFailed(String message);

        void showDetail(List<DesignerReview> reviews);
    }

    interface ListPresenter extends StopListener {

    }
}
