package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.TimedRequests;
import com.teltedor.brasavik.util.ApiRequests;

/**
 * Implements TimedRequests by forwarding three calls to ApiRequests: an index fetch that takes
 * only listeners, a construct confirmation by order id, and a foreman list paged by start and
 * count within a site.
 */
public class FollowRequests implements TimedRequests {
    @Override
    public Request getIndex(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getIndex(listener, errorListener);
    }

    @Override
    public Request confirmConstruct(long orderId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.confirmConstruct(orderId, listener, errorListener);
    }

    @Override
    public Request getForemanList(long siteId, int start, int count, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getForemanList(siteId, start, count, listener, errorListener);
    }
}
