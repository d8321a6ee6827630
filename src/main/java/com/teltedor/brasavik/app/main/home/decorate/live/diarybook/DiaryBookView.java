/*
 * Screen callbacks the presenter uses to read ids, the item count and comment text, and to push
 * rows and messages back.
 */
package com.teltedor.brasavik.app.main.home.decorate.live.diarybook;

import java.util.List;

public interface DiaryBookView {

    void showMessage(String msg);

    void showList(List<Object> list);

    void showError(String msg);

    void appendList(List<Object> list);

    long getObjectId();

    void setBookId(long bookId);

    String getCommentContent();

    void onCommentSent();

    int getItemCount();
}
