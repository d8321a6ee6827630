/*
 * Loads feed pages over Volley for a StudyView and reports each result back with the action that
 * started it. loadPage cancels any pending request and picks the page number from the action and
 * pageIndex. handleResponse parses the reply, pushes the rows to the view and moves pageIndex only
 * on success.
 */
package com.teltedor.brasavik.app.main.decorate.study;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.teltedor.brasavik.entity.HttpResponse;
import com.teltedor.brasavik.util.ApiRequests;
import com.teltedor.brasavik.util.ResponseParser;

import java.util.List;

public class StudyPresenter implements StudyContract.Presenter {
    private RequestQueue requestQueue;
    /**
     * Holds the newest request so that the next loadPage can cancel it.
     */
    private Request request;

    private StudyContract.StudyView view;
    /**
     * The last page loaded successfully; starting from 1, after two successful load-mores it is 3.
     */
    private int pageIndex = 1;

    public StudyPresenter(Context context, StudyContract.StudyView view) {
        this.view = view;
        // The queue's disk cache is capped at 50 MiB (52,428,800 bytes).
        requestQueue = Volley.newRequestQueue(context, 50 * 1024 * 1024);
    }

    private void handleResponse(String result, short action) {
        HttpResponse<List<Object>> response = ResponseParser.parseStudyContents(result);
        // Success needs a parsed response whose code equals "10000". Anything else, including a
        // null parse, reports an error and leaves pageIndex as it was, so a retry asks for the
        // same page.
        if (response != null && "10000".equals(response.getCode())) {
            view.showItems(response.getData(), action);
            view.hideLoading();
            if (action == 2) {
                pageIndex++;
            } else {
                pageIndex = 1;
            }
        } else {
            view.showError("请求失败", action);
        }
    }

    @Override
    public void onActivityStop() {
        requestQueue.stop();
    }

    public void loadPage(short action) {
        if (request != null) {
            // Cancelling the previous request keeps its reply from being delivered, so an older
            // page cannot land after a newer one.
            request.cancel();
        }
        final short type = action;
        int pageNumber;
        if (action == 2) {
            // With pageIndex 2, action 2 requests page 3; action 1 always requests page 1.
            pageNumber = pageIndex + 1;
        } else {
            pageNumber = 1;
        }
        request = ApiRequests.getRecommendList(pageNumber, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                handleResponse(s, type);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failures report a different message from failed parses or error codes.
                view.showError("网络异常", type);
            }
        });
        requestQueue.add(request);
    }
}
