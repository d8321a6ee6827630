/*
 * Callbacks a presenter uses for search results; getKeyword, getCityId and getCount supply each
 * request's terms and offset.
 */
package com.teltedor.brasavik.app.main.myhome.housetype.list;

import java.util.List;

public interface SearchHouseTypeView {
    void onUploadSuccess();

    int getCount();

    void showList(List<Object> data);

    String getKeyword();

    void showMessage(String msg);

    void appendList(List<Object> items);

    int getCityId();

    void showError(String errorMsg);
}
