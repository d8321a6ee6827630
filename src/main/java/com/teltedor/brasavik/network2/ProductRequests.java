package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.KeywordRequest;
import com.teltedor.brasavik.util.ApiRequests;

/**
 * Implements KeywordRequest by forwarding a string id to ApiRequests.getDesignPage and returning
 * the Request it builds.
 */
public class ProductRequests implements KeywordRequest {
    @Override
    public Request getDesignPage(String id, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getDesignPage(id, listener, errorListener);
    }
}
