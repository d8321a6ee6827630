package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for triple int API requests */
public interface TripleIntRequest {
    /**
     * start, count and cityId are all int, so keep this order.
     */
    Request getSjsList(int start, int count, int cityId, Response.Listener<String> listener, Response.ErrorListener errorListener);
}
