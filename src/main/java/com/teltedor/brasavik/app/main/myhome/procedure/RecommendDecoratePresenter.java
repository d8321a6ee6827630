/*
 * Supplies articles to an ArticleListView. On creation it shows ten sample articles; refresh and
 * loadMore then fetch topics tagged with the stored lead stage and turn each one into an Article.
 * The articles field carries the list across calls: a refresh reply replaces it, a load-more reply
 * appends to it, and every reply or failure passes the current list to the view.
 */
package com.teltedor.brasavik.app.main.myhome.procedure;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teltedor.brasavik.app.BaseRequestManager;
import com.teltedor.brasavik.entity.Article;
import com.teltedor.brasavik.entity.HttpResponse;
import com.teltedor.brasavik.entity.Text;
import com.teltedor.brasavik.entity.Topic;
import com.teltedor.brasavik.util.ApiRequests;
import com.teltedor.brasavik.util.ApkDownloader;
import com.teltedor.brasavik.util.ResponseParser;

import java.util.ArrayList;
import java.util.List;

public class RecommendDecoratePresenter extends BaseRequestManager {

    private ArticleListView view;
    /**
     * Shared across pages; its size is the offset sent when loading more.
     */
    private List<Article> articles = new ArrayList<>();

    public RecommendDecoratePresenter(Context context) {
        super(context);
    }

    public RecommendDecoratePresenter(Context context, ArticleListView view) {
        this(context);
        this.view = view;

        // Runs only in this constructor because it calls view, which is set just above.
        loadMockArticles();
    }

    /**
     * Builds ten identical sample articles with ids 0 to 9, shown before any network reply.
     */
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

    /**
     * Page 2 appends from the current list size; any other page restarts at offset 0, and each
     * call asks for 10 items. E.g. with 20 articles loaded, loadMore requests offset 20.
     */
    public void loadPage(final int page, boolean animate) {
        preferences.open(context);
        String tag = "";
        for (Text stage : ApkDownloader.getStages()) {
            // The tag is the text of the stage whose id equals the stored lead_stage_id (default
            // -1); if none matches, the tag stays empty.
            if (stage.getId() == preferences.getInt("lead_stage_id", -1)) tag = stage.getText();
        }
        final String stageName = tag;
        Request request = ApiRequests.getArticleListByTag(page == 2 ? articles.size() : 0, 10, tag,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Drops replies that arrive after the activity has started finishing.
                        if (isActivityFinishing()) return;
                        HttpResponse<List<Topic>> ret = ResponseParser.parseTopics(response);
                        // The old list is replaced only when the reply arrives, so it stays on
                        // screen during a refresh; a failed refresh reply still leaves it empty.
                        if (page != 2) articles = new ArrayList<>();
                        if (ret != null && "10000".equals(ret.getCode()) && ret.getData() != null) {
                            for (Topic topic : ret.getData()) {
                                Article article = new Article();
                                article.setId(topic.getId());
                                article.setTitle(topic.getTitle());
                                article.setSummary(topic.getSummary());
                                article.setContent(topic.getSummary());
                                article.setCoverUrl(topic.getCoverUrl());
                                article.setKeyword(stageName);
                                articles.add(article);
                            }
                        }
                        view.showArticles(articles);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure keeps the list unchanged but still calls the view, so
                        // the screen can leave its loading state.
                        view.showArticles(articles);
                    }
                });
        requestQueue.add(request);
    }

    public void refresh(){
        loadPage(1, true);
    }

    public void loadMore(){
        loadPage(2, true);
    }
}
