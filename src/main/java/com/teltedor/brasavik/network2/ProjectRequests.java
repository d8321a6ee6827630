package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.TripleIntRequest;
import com.teltedor.brasavik.util.ApiRequests;

/**
 * Implements TripleIntRequest by passing start, count and cityId, in that order, to
 * ApiRequests.getSjsList and returning its Request.
 */
public class ProjectRequests implements TripleIntRequest {

    @Override
    public Request getSjsList(int start, int count, int cityId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getSjsList(start, count, cityId, listener, errorListener);
    }
}
