/*
 * Fetches pages of favorite articles through a Volley request and passes the parsed Topic lists to
 * an ArticleListView. refresh chooses between loadPage and requestPage, and loadMore uses
 * requestPage. Both compute an offset, queue a request for pageSize items and hand the response to
 * parseResponse. parseResponse sends type 1 results to showListAndScroll and all other types to
 * showList.
 */
package com.teltedor.brasavik.app.main.info.favorite.article;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.teltedor.brasavik.app.BaseRequestManager;
import com.teltedor.brasavik.entity.Topic;
import com.teltedor.brasavik.network2.CaseDetailRequests;
import com.teltedor.brasavik.data.picture.CountRequest;
import com.teltedor.brasavik.util.ResponseParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticlePresenter extends BaseRequestManager {

    private ArticleListView view;
    /**
     * Requests are built by CaseDetailRequests through the CountRequest type.
     */
    private CountRequest model = new CaseDetailRequests();

    public ArticlePresenter(Context context) {
        super(context);
    }

    public ArticlePresenter(Context context, ArticleListView view) {
        this(context);
        this.view = view;
    }

    // type: 1 = refresh, 2 = load more
    public void loadPage(final int type, final int page, boolean isLoading, final boolean scroll) {
        // A refresh (type 1) starts at offset 0. Load more (type 2) starts after the items already
        // shown: with 20 rows, start is 20.
        int start = 0;
        if (type == 2) {
            start = 0 + view.getItemCount();
        }

        // pageSize and requestQueue are not declared here, so they come from BaseRequestManager.
        Request request = model.getFavoriteArticles(start, pageSize, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseResponse(type, response, scroll);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.showToast("网络异常");
            }
        });
        // A null request is not queued, so neither callback reaches the view.
        if (request != null) requestQueue.add(request);
    }

    public void parseResponse(int type, String response, boolean scroll) {
        JSONObject object;
        try {
            object = new JSONObject(response);
            String code = object.getString("code");
            // Only code "10000" counts as success; any other code shows the server's "msg" text.
            if (code.equals("10000")) {
                JSONObject data = object.getJSONObject("data");
                ArrayList<Topic> topics = ResponseParser.parseTopicSummaries(data);
                if (type == 1) {
                    view.showListAndScroll(topics, scroll);
                } else {
                    view.showList(topics);
                }
            } else {
                view.showToast(object.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            view.showToast("数据解析问题");
        }
    }

    public void requestPage(final int type, final boolean isLoading) {
        int start = 0;
        if (type == 2) {
            start = 0 + view.getItemCount();
        }

        Request request = model.getFavoriteArticles(start, pageSize, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Unlike loadPage, this path never asks the view to restore a scroll position.
                parseResponse(type, response, false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.showToast("网络异常");
            }
        });
        if (request != null) requestQueue.add(request);
    }

    public void refresh() {
        // A scroll position of 0 or more takes the loadPage path with scroll true, so the view
        // restores it; a negative position refreshes without scrolling.
        if (view.getScrollPosition() >= 0) {
            loadPage(1, view.getPage(), true, true);
        } else {
            requestPage(1, true);
        }
    }

    public void loadMore() {
        // Type 2 makes the offset equal to the current item count, so the next page is appended.
        requestPage(2, true);
    }
}
