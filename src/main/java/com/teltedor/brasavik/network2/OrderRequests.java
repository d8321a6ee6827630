package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.MixedParamRequests;
import com.teltedor.brasavik.util.ApiRequests;

public class OrderRequests implements MixedParamRequests {
    @Override
    public Request loadAll(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getApplyCount(listener, errorListener);
    }

    @Override
    public Request loadMixed(int cursor, int socket, String minute, int power, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.submitQuote(cursor, socket, minute, power, listener, errorListener);
    }

    @Override
    public Request loadPairRange(String id, String timestamp, int amount, int session, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.submitApply(id, timestamp, amount, session, listener, errorListener);
    }
}
