/*
 * Callbacks that PictureScanActivity implements and hands to PictureScanPresenter, covering
 * loading state, messages, pager content, favorite state and login.
 */
package com.teltedor.brasavik.app.main.picture.scan;

import android.view.View;

import com.teltedor.brasavik.entity.PictureCase;
import com.teltedor.brasavik.entity.PictureSingle;

import java.util.List;

public interface PictureScanView {

    void showMessage(String tips);

    void showToast(String tips);

    void showLoading();

    void hideLoading();

    void showPhotos(List<PictureSingle> list);

    void showCases(List<PictureCase> caseList);

    void setFavoriteAt(int position, boolean result);

    void setCaseIds(List<Integer> caseIds);

    void addCaseId(Integer id);

    void removeCaseId(Integer id);

    void goToLogin();

    /**
     * Returns the view of the page currently shown.
     */
    View getCurrentView();
}
