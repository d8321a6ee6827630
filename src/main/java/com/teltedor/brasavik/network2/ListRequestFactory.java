package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.IntSizeRequest;
import com.teltedor.brasavik.util.ApiRequests;

public class ListRequestFactory implements IntSizeRequest {

    @Override
    public Request loadSize(int page, int size, Response.Listener<String> listener,
                            Response.ErrorListener errorListener) {
        return ApiRequests.getLiveList(page, size, listener, errorListener);
    }
}
