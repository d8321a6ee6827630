/*
 * Declares builders for a site's foreman list, a construction confirmation and an index fetch.
 */
package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for timed API requests */
public interface TimedRequests {
    Request getForemanList(long siteId, int start, int count, Response.Listener<String> listener, Response.ErrorListener errorListener);
    Request confirmConstruct(long orderId, Response.Listener<String> listener, Response.ErrorListener errorListener);
    /**
     * Takes no parameters.
     */
    Request getIndex(Response.Listener<String> listener, Response.ErrorListener errorListener);
}
