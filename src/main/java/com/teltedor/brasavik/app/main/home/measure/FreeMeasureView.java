/*
 * Lets a presenter drive the form's loading, errors and count, and read its name, mobile, city and
 * source.
 */
package com.teltedor.brasavik.app.main.home.measure;

public interface FreeMeasureView {

    void showLoading();
    void hideLoading();
    void showAppointmentCount(int count);
    void showError3(String msg);
    void showError(String msg);
    void onSubmitFinish();

    String getName();
    String getMobile();
    int getCityId();
    int getSource();
}
