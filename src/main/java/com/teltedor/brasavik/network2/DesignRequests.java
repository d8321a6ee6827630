package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.MixedRequests;
import com.teltedor.brasavik.util.ApiRequests;

public class DesignRequests implements MixedRequests {
    @Override
    public Request buildRequest(String params, String category, int id, String model, int locations, int modles, int unitPrice, String address, int state, int platform, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.saveHouse(params, category, id, model, locations, modles, unitPrice, address, state, platform, listener, errorListener);
    }

    @Override
    public Request loadAll(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getHouseDetail(listener, errorListener);
    }
}
