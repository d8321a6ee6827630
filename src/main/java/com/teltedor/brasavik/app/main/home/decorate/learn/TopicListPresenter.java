/*
 * Loads topics matching a keyword through the CommentRequests API, twenty per page, either
 * replacing the view's list (refresh) or appending the next page after the items already shown
 * (loadMore). Responses go through parseTopics, which skips work once the activity is finishing
 * and passes data with code "10000" to the TopicView.
 */
package com.teltedor.brasavik.app.main.home.decorate.learn;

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
import com.teltedor.brasavik.view.contract.TopicView;

import java.util.List;

/**
 * 帖子列表 Presenter
 */

public class TopicListPresenter extends BaseRequestManager {

    private TopicView view;
    private int pageSize;
    private IntPairRequests topicApi = new CommentRequests();

    public TopicListPresenter(Context context, TopicView view) {
        super(context);
        this.view = view;
        this.pageSize = 20 ;
    }

    private void loadTopics(String keyword,final int mode) {
        // An empty keyword is rejected before any request is built.
        if (TextUtils.isEmpty(keyword)) {
            view.showMessage("关键字不能为空");
            return;
        }
        int offset = 0;
        // Mode 1 starts at offset 0; mode 2 uses the view's current list size, so 40 items shown
        // gives offset 40 with page size 20.
        if (mode == 2) {
            offset = view.getArticleListSize();
        }

        Request request = topicApi.getArticleListByTag(offset,pageSize,keyword,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseTopics(response,mode);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.showMessage("网络异常");
            }
        });
        // Besides the listener callback, a non-empty string returned by sendRequest is parsed the
        // same way with the same mode.
        String response = sendRequest(request);
        if (!TextUtils.isEmpty(response)) {
            parseTopics(response,mode);
        }
    }

    private void parseTopics(String responseString,int mode){
        // Drops the result once the activity is finishing, so the view is not updated.
        if (isActivityFinishing()) {
            return;
        }
        HttpResponse<List<Topic>> response = ResponseParser.parseTopics(responseString);
        if (response != null) {
            // The code is compared as a string; any other code or an unparseable response yields
            // the same failure message.
            if ("10000".equals(response.getCode())) {
                if (mode == 2) {
                    view.appendTopics(response.getData());
                } else {
                    view.setArticleAdapter(response.getData());
                }
                view.onTopicsLoaded();
            } else {
                view.showMessage("请求失败");
            }
        } else {
            view.showMessage("请求失败");
        }
    }

    public void refresh(String keyword) {
        loadTopics(keyword,1);
    }

    public void loadMore(String keyword) {
        loadTopics(keyword,2);
    }
}
