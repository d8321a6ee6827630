/*
 * Callbacks SaveImagePresenter uses to read the page on screen and report the save result.
 */
package com.teltedor.brasavik.app.main.info.design.detail.browse;

import android.view.View;

public interface PictureBrowseView {

    View getCurrentView();

    void showMessage(String message);
}
