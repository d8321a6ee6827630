/*
 * Callbacks the diary book list presenter drives, plus the filter drop-down and the current row
 * count used as the load-more offset.
 */
package com.teltedor.brasavik.app.main.home.decorate.live;

import com.teltedor.brasavik.entity.DiaryBook;
import com.teltedor.brasavik.view.DropDownMenu;

import java.util.List;

/**
 * 周记列表展示
 */
public interface DiaryBookListView {

    void showMessage(String message);

    void showDiaryBooks(List<DiaryBook> diaryBooks);

    void showError(String error);

    void appendDiaryBooks(List<DiaryBook> diaryBooks);

    DropDownMenu getDropDownMenu();

    int getDataCount();

}
