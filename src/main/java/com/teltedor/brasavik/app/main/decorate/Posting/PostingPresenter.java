/*
 * Fetches pages of a group's topics through a Volley request queue and reports the outcome to a
 * PostingView. loadTopics keeps at most one request in flight by canceling the previous one, and
 * it restarts the queue if onActivityStop has stopped it. handleResponse parses each reply and
 * then calls either onTopicsLoaded followed by onLoadComplete, or onLoadFailed.
 */
package com.teltedor.brasavik.app.main.decorate.Posting;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.entity.HttpResponse;
import com.teltedor.brasavik.entity.Topic;
import com.teltedor.brasavik.util.ApiRequests;
import com.teltedor.brasavik.util.ResponseParser;

import java.util.List;

/**
 * 发帖列表业务层
 */
public class PostingPresenter implements PostingContract.Presenter {

    private Context context;
    private PostingContract.PostingView view;
    private RequestQueue requestQueue;
    private Request currentRequest;
    /**
     * Every request asks for 10 items. The view works out the next offset from how many items it
     * already holds.
     */
    private final int pageSize = 10;
    private boolean queueStopped;

    public PostingPresenter(Context context, PostingContract.PostingView view) {
        this.view = view;
        this.context = context;
        this.requestQueue = Volley.newRequestQueue(context, 52428800);
    }

    private void handleResponse(String response) {
        HttpResponse<List<Topic>> httpResponse = ResponseParser.parseTopics(response);
        if (httpResponse == null) {
            view.onLoadFailed(context.getString(R.string.common_service_error), (short) 2);
        } else {
            if ("10000".equals(httpResponse.getCode())) {
                // A successful reply with no items is reported as a failure with the no-more-data
                // message. This is how load-more ends at the bottom of the list.
                if (httpResponse.getData() == null || httpResponse.getData().size() == 0) {
                    view.onLoadFailed(context.getString(R.string.common_not_more_data), (short) 2);
                } else {
                    view.onTopicsLoaded(httpResponse.getData());
                    view.onLoadComplete();
                }
            } else {
                view.onLoadFailed(httpResponse.getMsg(), (short) 2);
            }
        }
    }

    @Override
    public void onActivityStop() {
        requestQueue.stop();
        queueStopped = true;
    }

    public void loadTopics(long groupId, int offset) {
        // A canceled Volley request does not call its listeners, so a slow older reply cannot
        // overwrite a newer page.
        if (currentRequest != null) {
            currentRequest.cancel();
            currentRequest = null;
        }
        currentRequest = ApiRequests.getGroupTopics(groupId, offset, pageSize, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleResponse(response);
                currentRequest = null;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.onLoadFailed(context.getString(R.string.common_network_error), (short) 3);
                currentRequest = null;
            }
        });
        // queueStopped lets a request made after onActivityStop still run, because the queue is
        // started again first.
        if (queueStopped) {
            requestQueue.start();
            queueStopped = false;
        }
        requestQueue.add(currentRequest);
    }


}
