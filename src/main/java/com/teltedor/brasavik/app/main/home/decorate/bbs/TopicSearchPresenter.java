/*
 * Runs a keyword search over forum topics and reports the results to a TopicListView. search
 * starts a fresh query. loadTopics checks the keyword, builds a paged request through the
 * IntPairRequests API and queues it. The Volley listener then parses the reply and either replaces
 * or appends the view's topics.
 */
package com.teltedor.brasavik.app.main.home.decorate.bbs;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teltedor.brasavik.app.BaseRequestManager;
import com.teltedor.brasavik.entity.HttpResponse;
import com.teltedor.brasavik.entity.Topic;
import com.teltedor.brasavik.network2.CommentRequests;
import com.teltedor.brasavik.data.picture.IntPairRequests;
import com.teltedor.brasavik.util.ResponseParser;

import java.util.List;

/**
 * 论坛搜索
 */
public class TopicSearchPresenter extends BaseRequestManager {

    private TopicListView listView;

    private IntPairRequests searchApi;

    /**
     * Leaves listView and searchApi unset. loadTopics needs both, so only the two-argument
     * constructor yields a presenter that can search.
     */
    public TopicSearchPresenter(Context context) {
        super(context);
    }

    public TopicSearchPresenter(Context context, TopicListView listView) {
        this(context);
        this.listView = listView;
        searchApi = new CommentRequests();
    }

    // type 2 appends the next page, any other value loads from the first page
    private void loadTopics(String keyword, final int type) {
        if (TextUtils.isEmpty(keyword)) {
            listView.showMessage("关键字不能为空");
            return;
        }
        // A fresh search starts from page 0, while an append takes the page from the view.
        // pageSize is an inherited field, set here to 50 per request.
        int page = type == 2 ? listView.getPage() : 0;
        pageSize = 50;
        Request request = searchApi.searchArticles(page, pageSize, keyword,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Replies that arrive after the activity has started finishing are dropped
                        // before parsing.
                        if (isActivityFinishing()) {
                            return;
                        }
                        HttpResponse<List<Topic>> data = ResponseParser.parseTopics(response);
                        // Only code "10000" counts as success. finishLoad runs only in that
                        // branch, so a failed reply shows a message without calling it.
                        if (data != null && "10000".equals(data.getCode())) {
                            if (type == 2) {
                                listView.appendTopics(data.getData());
                            } else {
                                listView.setTopics(data.getData());
                            }
                            listView.finishLoad();
                        } else {
                            listView.showMessage("请求失败");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listView.showMessage("网络异常");
                    }
                });
        // A null request is not queued, so neither listener runs for it.
        if (request != null) {
            requestQueue.add(request);
        }
    }

    public void search(String keyword) {
        loadTopics(keyword, 1);
    }

}
