package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.QuadRequest;
import com.teltedor.brasavik.util.ApiRequests;

public class PageRequestFactory implements QuadRequest {

    @Override
    public Request loadQuad(int type, int style, int sort, int page, Response.Listener<String> listener,
                            Response.ErrorListener errorListener) {
        return ApiRequests.getDesignList(type, style, sort, page, listener, errorListener);
    }
}
