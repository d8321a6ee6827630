package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.TripleStringRequest;
import com.teltedor.brasavik.util.ApiRequests;

public class MaterialRequests implements TripleStringRequest {
    @Override
    public Request loadTriple(String name1, String name2, String name3, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getBaseDetail(name1, name2, name3, listener, errorListener);
    }
}
