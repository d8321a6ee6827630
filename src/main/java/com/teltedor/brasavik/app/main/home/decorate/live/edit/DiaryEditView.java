/*
 * Callbacks and accessors through which DiaryEditPresenter reads the form's title, area, style,
 * write time and city, and reports errors, loaded details and a finished save.
 */
package com.teltedor.brasavik.app.main.home.decorate.live.edit;

public interface DiaryEditView {

    void showMessage(String message);

    void showError(String string);

    void setArea(int area);

    void clearImages(String page);

    void setStyleId(int styleId);

    void setWriteTime(String writeTime);

    void setCityId(int cityId);

    long getDiaryBookId();

    String getDiaryTitle();

    int getArea();

    int getStyleId();

    String getWriteTime();

    int getCityId();

    void onSaved();

}
