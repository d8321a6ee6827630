package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.TripleStringRequest;
import com.teltedor.brasavik.util.ApiRequests;

/**
 * Implements TripleStringRequest by forwarding house, user and city ids, all strings, in that
 * order to ApiRequests.getBaseDetail and returning its Request.
 */
public class MaterialRequests implements TripleStringRequest {
    @Override
    public Request getBaseDetail(String houseId, String userId, String cityId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getBaseDetail(houseId, userId, cityId, listener, errorListener);
    }
}
