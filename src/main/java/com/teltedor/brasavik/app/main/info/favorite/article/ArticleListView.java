/*
 * Calls ArticlePresenter makes on the favorite-articles screen to show results and to read its
 * item count, page and scroll position.
 */
package com.teltedor.brasavik.app.main.info.favorite.article;

import com.teltedor.brasavik.entity.Topic;

import java.util.List;

public interface ArticleListView {
    void showToast(String message);

    void showList(List<Topic> topics);

    void showListAndScroll(List<Topic> topics, boolean scroll);

    int getItemCount();

    int getPage();

    int getScrollPosition();
}
