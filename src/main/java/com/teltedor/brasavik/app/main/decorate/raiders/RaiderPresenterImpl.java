/*
 * Loads pages of topics for RaiderActivity through a Volley request queue and reports back through
 * RaiderView. Each loadTopics call first cancels the previous request, so only the newest one can
 * deliver. It then restarts the queue if onActivityStop stopped it, and queues the list request.
 * handleResponse parses successful bodies. Network errors and rejected responses both end in
 * showError, with the same request type that was passed in.
 */
package com.teltedor.brasavik.app.main.decorate.raiders;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.teltedor.brasavik.entity.HttpResponse;
import com.teltedor.brasavik.entity.Topic;
import com.teltedor.brasavik.util.ApiRequests;
import com.teltedor.brasavik.util.ResponseParser;

import java.util.List;

public class RaiderPresenterImpl implements RaiderContract.RaiderPresenter {
    private RaiderContract.RaiderView view;
    private RequestQueue requestQueue;
    /**
     * Page size sent with every request, so each page asks for up to 10 topics.
     */
    private final int pageSize = 10;
    private Request pendingRequest;
    /**
     * Set by onActivityStop, so the next loadTopics call knows it must restart the queue before
     * adding to it.
     */
    private boolean queueStopped;


    public RaiderPresenterImpl(Context context, RaiderContract.RaiderView view) {
        this.view = view;
        // The second argument is the disk cache size in bytes: 50 * 1024 * 1024 = 52,428,800.
        requestQueue = Volley.newRequestQueue(context, 50 * 1024 * 1024);
    }

    @Override
    public void onActivityStop() {
        requestQueue.stop();
        queueStopped = true;
    }

    public void loadTopics(String type, final short requestType, int offset) {
        // Cancels the earlier request, so a slow older response cannot overwrite or append to
        // newer results.
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
        // Only load-more (type 2) uses the caller's offset; any other type is sent with offset 0.
        pendingRequest = ApiRequests.getArticleListByTag(requestType != 2 ? 0 : offset, pageSize, type,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleResponse(response, requestType);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        view.showError("网络异常", requestType);
                    }
                });
        // A stopped queue does not dispatch requests, so it is restarted before the new request is
        // added.
        if (queueStopped) {
            requestQueue.start();
            queueStopped = false;
        }
        requestQueue.add(pendingRequest);
    }

    /**
     * 处理请求成功并返回数据
     *
     * @param body 响应json
     */
    private void handleResponse(String body, short requestType) {
        HttpResponse<List<Topic>> response = ResponseParser.parseTopics(body);
        // Success needs a parsed response whose code equals "10000". A null parse result or any
        // other code goes to showError.
        if (response != null && "10000".equals(response.getCode())) {
            view.showTopics(response.getData(), requestType);
            view.finishRefresh();
        } else {
            view.showError("请求失败", requestType);
        }
    }
}
