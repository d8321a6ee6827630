package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.IntRequest;
import com.teltedor.brasavik.util.ApiRequests;

/**
 * Implements IntRequest by passing page and count unchanged to ApiRequests.getAppList and
 * returning the Request it builds.
 */
public class ThreadRequests implements IntRequest {
    @Override
    public Request getAppList(int page, int count, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getAppList(page, count, listener, errorListener);
    }
}
