package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.TimedRequests;
import com.teltedor.brasavik.util.ApiRequests;

public class FollowRequests implements TimedRequests {
    @Override
    public Request loadAll(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getIndex(listener, errorListener);
    }

    @Override
    public Request loadById(long id, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.confirmConstruct(id, listener, errorListener);
    }

    @Override
    public Request loadRange(long id, int page, int pageSize, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getForemanList(id, page, pageSize, listener, errorListener);
    }
}
