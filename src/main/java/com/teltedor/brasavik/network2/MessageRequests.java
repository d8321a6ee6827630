package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.ToggleRequests;
import com.teltedor.brasavik.util.ApiRequests;

/**
 * Implements ToggleRequests. Both methods page by start and count and forward them unchanged to
 * ApiRequests, one for posted topics and one for comments on the user's own topics.
 */
public class MessageRequests implements ToggleRequests {
    @Override
    public Request getPostedTopics(int start, int count, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getPostedTopics(start, count, listener, errorListener);
    }

    @Override
    public Request getOwnTopicComments(int start, int count, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getOwnTopicComments(start, count, listener, errorListener);
    }
}
