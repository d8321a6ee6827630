package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.IntRequest;
import com.teltedor.brasavik.util.ApiRequests;

public class ThreadRequests implements IntRequest {
    @Override
    public Request loadInt(int i, int i1, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getAppList(i, i1, listener, errorListener);
    }
}
