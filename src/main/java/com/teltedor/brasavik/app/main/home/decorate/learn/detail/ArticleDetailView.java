/*
 * Callbacks for the article detail screen: title, HTML content, favorite state, visit count,
 * messages and result.
 */
package com.teltedor.brasavik.app.main.home.decorate.learn.detail;

public interface ArticleDetailView {

    void setTitle(String title);
    void loadContent(String content);
    void setFavorite(boolean favorite);
    void setVisitCount(int count);
    void showMessage(String msg);
    void showToast(String msg);
    void finishWithResult();

}
