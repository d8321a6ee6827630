package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.TokenRequest;
import com.teltedor.brasavik.util.ApiRequests;

/**
 * Implements TokenRequest by forwarding a string id to ApiRequests.getGzDetail and returning the
 * Request it builds.
 */
public class ShopRequests implements TokenRequest {
    @Override
    public Request getGzDetail(String id, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getGzDetail(id, listener, errorListener);
    }
}
