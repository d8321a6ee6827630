/*
 * Callbacks through which ForeManDetailsPresenter reports a message or the loaded detail items.
 */
package com.teltedor.brasavik.app.main.home.foreman.detail;

import java.util.ArrayList;

public interface ForeManDetailsView {

    void showMessage(String msg);

    void showDetails(ArrayList<Object> designerInfos);
}
