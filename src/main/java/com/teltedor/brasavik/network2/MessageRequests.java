package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.ToggleRequests;
import com.teltedor.brasavik.util.ApiRequests;

public class MessageRequests implements ToggleRequests {
    @Override
    public Request loadToggle(int size, int page, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getPostedTopics(size, page, listener, errorListener);
    }

    @Override
    public Request loadToggleAlt(int size, int page, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getOwnTopicComments(size, page, listener, errorListener);
    }
}
