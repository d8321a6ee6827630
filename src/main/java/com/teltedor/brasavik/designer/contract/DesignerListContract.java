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

        void showTitle(String title);

        void showCategories(List<CategoryModel> categories);

        void showError(short code, String message);

        void showLoading();

        void showReviews(List<DesignerReview> reviews);
    }

    interface DesignerListPresenter extends StopListener {

    }
}
