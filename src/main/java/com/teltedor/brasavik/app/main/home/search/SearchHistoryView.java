/*
 * Contract for the search screen: it gives the typed keyword and shows saved history. The two
 * showMessage overloads show either a plain message or a grouped result model.
 */
package com.teltedor.brasavik.app.main.home.search;

import com.teltedor.brasavik.designer.data.model.DesignerDetailModel;
import com.teltedor.brasavik.entity.SearchHistory;

import java.util.List;

/**
 * 搜索页: 输入框、搜索记录和分组结果
 */
public interface SearchHistoryView {

    String getKeyword();

    void showHistory(List<SearchHistory> histories);

    void showMessage(String message);

    void showMessage(DesignerDetailModel results);
}
