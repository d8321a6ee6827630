package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.CountRequest;
import com.teltedor.brasavik.util.ApiRequests;

public class CaseDetailRequests implements CountRequest {
    @Override
    public Request loadCount(int count, int page, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getFavoriteArticles(count, page, listener, errorListener);
    }
}
