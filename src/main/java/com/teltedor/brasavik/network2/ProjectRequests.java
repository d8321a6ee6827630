package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.TripleIntRequest;
import com.teltedor.brasavik.util.ApiRequests;

public class ProjectRequests implements TripleIntRequest {

    @Override
    public Request loadTriple(int stage, int hasFloors, int pageSize, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getSjsList(stage, hasFloors, pageSize, listener, errorListener);
    }
}
