package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.QuadIntRequest;
import com.teltedor.brasavik.util.ApiRequests;

/**
 * Implements QuadIntRequest by passing start, count, cityId and order, in that order, to
 * ApiRequests.getGzList and returning its Request.
 */
public class QuoteRequests implements QuadIntRequest {
    @Override
    public Request getGzList(int start, int count, int cityId, int order, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getGzList(start, count, cityId, order, listener, errorListener);
    }
}
