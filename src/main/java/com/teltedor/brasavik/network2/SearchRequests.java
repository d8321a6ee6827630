package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.NameRequest;
import com.teltedor.brasavik.util.ApiRequests;

/**
 * Implements NameRequest by forwarding a string id to ApiRequests.getSjsDetail and returning the
 * Request it builds.
 */
public class SearchRequests implements NameRequest {
    @Override
    public Request getSjsDetail(String id, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getSjsDetail(id, listener, errorListener);
    }
}
