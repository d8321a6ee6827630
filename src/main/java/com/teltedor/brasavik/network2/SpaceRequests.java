package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.SizeRequest;
import com.teltedor.brasavik.util.ApiRequests;

/**
 * Implements SizeRequest with one call that passes start and count unchanged to
 * ApiRequests.getFavoriteTopics and returns its Request.
 */
public class SpaceRequests implements SizeRequest {
    @Override
    public Request getFavoriteTopics(int start, int count, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getFavoriteTopics(start, count, listener, errorListener);
    }
}
