package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.CodeRequest;
import com.teltedor.brasavik.util.ApiRequests;

/**
 * Implements CodeRequest by forwarding a string id to ApiRequests.getGzComments and returning the
 * Request it builds.
 */
public class UserRequests implements CodeRequest {
    @Override
    public Request getGzComments(String id, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getGzComments(id, listener, errorListener);
    }
}
