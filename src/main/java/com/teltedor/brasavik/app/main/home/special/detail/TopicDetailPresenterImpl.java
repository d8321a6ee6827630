/*
 * Fetches one page of a special topic through a Volley queue and reports the outcome to the view.
 * Each requestTopics call cancels the previous request, so at most one is pending; handleResponse
 * parses the text and chooses between showing data and an error. onActivityStop stops the queue
 * and requestTopics restarts it before adding work.
 */
package com.teltedor.brasavik.app.main.home.special.detail;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.app.main.home.special.SpecialTopicItem;
import com.teltedor.brasavik.entity.HttpResponse;
import com.teltedor.brasavik.util.ApiRequests;
import com.teltedor.brasavik.util.ResponseParser;

public class TopicDetailPresenterImpl implements SpecialTopicDetailContract.TopicDetailPresenter {

    /**
     * Sent as the page size with every request.
     */
    private final int pageSize = 10;

    private Context context;
    private SpecialTopicDetailContract.TopicView view;
    private RequestQueue requestQueue;
    private Request pendingRequest;
    private boolean queueStopped;

    public TopicDetailPresenterImpl(Context context, SpecialTopicDetailContract.TopicView view) {
        this.view = view;
        this.context = context;
        // The second argument is 50 * 1024 * 1024 = 52,428,800 bytes.
        this.requestQueue = Volley.newRequestQueue(context, 50 * 1024 * 1024);
    }

    private void handleResponse(String response, short requestType) {
        HttpResponse<SpecialTopicItem> info = ResponseParser.parseSpecialTopic(response);

        // Only a parsed response whose code is "10000" counts as success; a null parse or any
        // other code shows the service error with stop state 2.
        if (info != null && "10000".equals(info.getCode())) {
            // A further page without a topic list ends paging with the no-more-data message; a
            // first page without topics is still shown.
            if (info.getData().getTopics() == null && requestType == 2)
                view.showError(context.getString(R.string.common_not_more_data), (short) 2);
            else {
                view.showTopics(info.getData(), requestType);
                view.onRequestFinished();
            }
        } else {
            view.showError(context.getString(R.string.common_service_error), (short) 2);
        }
    }

    @Override
    public void onActivityStop() {
        requestQueue.stop();
        queueStopped = true;
    }

    @Override
    public void requestTopics(int topicId, int size, final short requestType) {
        if (pendingRequest != null)
            pendingRequest.cancel();

        pendingRequest = ApiRequests.getThemeDetail(topicId, size, pageSize, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleResponse(response, requestType);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.showError("网络异常", (short) 3);
            }
        });
        // The flag ensures the queue is restarted only after onActivityStop stopped it.
        if (queueStopped) {
            requestQueue.start();
            queueStopped = false;
        }
        requestQueue.add(pendingRequest);
    }
}
