/*
 * Declares one paged list builder that adds a cityId and an order code to start/count.
 */
package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for quad int API requests */
public interface QuadIntRequest {
    Request getGzList(int start, int count, int cityId, int order, Response.Listener<String> listener, Response.ErrorListener errorListener);
}
