/*
 * Callback a presenter uses to hand a finished article list to its screen.
 */
package com.teltedor.brasavik.app.main.myhome.procedure;

import com.teltedor.brasavik.entity.Article;

import java.util.List;

public interface ArticleListView {
    void showArticles(List<Article> articles);
}
