package com.teltedor.brasavik.app.main.myhome.procedure;

import android.content.Context;

import com.teltedor.brasavik.app.BaseRequestManager;
import com.teltedor.brasavik.entity.Article;

import java.util.ArrayList;

public class RecommendDecoratePresenter extends BaseRequestManager {

    private ArticleListView view;

    public RecommendDecoratePresenter(Context context) {
        super(context);
    }

    public RecommendDecoratePresenter(Context context, ArticleListView view) {
        this(context);
        this.view = view;

        loadMockArticles();
    }

    private void loadMockArticles(){
        ArrayList<Article> articles = new ArrayList<>();
        for (int i = 0; i < 10; i++){
            Article article = new Article();
            article.setId(i);
            article.setTitle("欧式精装修");
            article.setCoverUrl("http://pic34.nipic.com/20131021/2531170_184744142000_2.jpg");
            article.setContent("fjeifniewf的金额为你服务if你沃尔付给你虎威股份");
            article.setKeyword("开工");
            articles.add(article);
        }
        view.showArticles(articles);
    }

    public void loadPage(int page, boolean animate) {

    }

    public void refresh(){
        loadPage(1, true);
    }

    public void loadMore(){
        loadPage(2, true);
    }
}
