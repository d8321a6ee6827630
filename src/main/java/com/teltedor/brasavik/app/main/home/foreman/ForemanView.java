/*
 * Contract the presenter uses to read the list's paging and filter state and to show list results,
 * errors and messages.
 */
package com.teltedor.brasavik.app.main.home.foreman;

import com.teltedor.brasavik.entity.Foreman;

import java.util.List;

public interface ForemanView {

    void showMessage(String message);

    void showForemanList(List<Foreman> foremanList);

    void showError(String errorMessage);

    void appendForemanList(List<Foreman> designerList);

    int getLoadedCount();

    int getCityId();

    int getTabType();


}
