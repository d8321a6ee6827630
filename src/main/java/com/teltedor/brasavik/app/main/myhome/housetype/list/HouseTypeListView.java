/*
 * Callbacks a presenter uses for the own-layout list; getCount gives the load-more offset.
 */
package com.teltedor.brasavik.app.main.myhome.housetype.list;

import java.util.List;

public interface HouseTypeListView {
    int getCount();

    void showList(List<Object> data);

    void onUploadSuccess();

    void showMessage(String msg);

    void appendList(List<Object> items);

    void showError(String errorMsg);
}
