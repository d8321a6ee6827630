/*
 * Loads the topic list over Volley and sends the parsed result to the view. loadTopics cancels any
 * earlier request, restarts the queue if onActivityStop stopped it, and adds a new request.
 * ResponseParser reads the response string. Only a non-null response with code "10000" reaches
 * showTopics and finishRefresh; anything else, or a Volley error, goes to showError with the
 * network error text.
 */
package com.teltedor.brasavik.app.main.home.special;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.teltedor.brasavik.R;
import com.teltedor.brasavik.entity.HttpResponse;
import com.teltedor.brasavik.util.ApiRequests;
import com.teltedor.brasavik.util.ResponseParser;

import java.util.List;

/**
 * 专题列表
 */
public class SpecialTopicPresenterImpl implements SpecialTopicContract.SpecialTopicPresenter{
    private Context context;
    private SpecialTopicContract.SpecialTopicView view;
    private RequestQueue queue;
    private Request request;
    /**
     * Records that onActivityStop stopped the queue, so loadTopics knows to start it again before
     * adding a request.
     */
    private boolean queueStopped;

    public SpecialTopicPresenterImpl(Context context, SpecialTopicContract.SpecialTopicView view) {
        this.context = context;
        this.view = view;
        // The disk cache size argument is 50 * 1024 * 1024 = 52,428,800 bytes.
        queue = Volley.newRequestQueue(context, 50 * 1024 * 1024);
    }

    @Override
    public void onActivityStop() {
        queue.stop();
        queueStopped = true;
    }

    public void loadTopics() {
        // Only one request is kept. Cancelling the previous one stops a quick second refresh from
        // delivering two results.
        if (request != null) {
            request.cancel();
        }
        request = ApiRequests.getThemeList(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                parseTopics((String) response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                view.showError(context.getString(R.string.common_network_error));
            }
        });
        if (queueStopped) {
            queue.start();
            queueStopped = false;
        }
        queue.add(request);
    }


    private void parseTopics(String body) {

        HttpResponse<List<SpecialTopicItem>> response = ResponseParser.parseSpecialTopics(body);
        // The code is compared as the string "10000" with the constant first, so a null code takes
        // the error branch instead of throwing.
        if (response != null && "10000".equals(response.getCode())) {
            view.showTopics(response.getData());
            // finishRefresh is called only on success; on the other path showError resets the
            // refresh layout itself.
            view.finishRefresh();
        } else {
            view.showError(context.getString(R.string.common_network_error));
        }

    }
}
