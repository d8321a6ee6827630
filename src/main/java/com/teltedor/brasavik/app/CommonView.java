package com.teltedor.brasavik.app;

public interface CommonView {

    void showLoading();

    void showMessage(String msg);

    void showError3(String msg);
}
