package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.QuadIntRequest;
import com.teltedor.brasavik.util.ApiRequests;

public class QuoteRequests implements QuadIntRequest {
    @Override
    public Request loadQuad(int flag, int type, int price, int page, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getGzList(flag, type, price, page, listener, errorListener);
    }
}
