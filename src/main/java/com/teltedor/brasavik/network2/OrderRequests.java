package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.MixedParamRequests;
import com.teltedor.brasavik.util.ApiRequests;

/**
 * Implements MixedParamRequests by forwarding an apply-count query plus quote and apply
 * submissions to ApiRequests, returning each built Request unchanged.
 */
public class OrderRequests implements MixedParamRequests {
    @Override
    public Request getApplyCount(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getApplyCount(listener, errorListener);
    }

    @Override
    public Request submitQuote(int cityId, int area, String mobile, int pageId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.submitQuote(cityId, area, mobile, pageId, listener, errorListener);
    }

    @Override
    public Request submitApply(String name, String mobile, int cityId, int pageId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.submitApply(name, mobile, cityId, pageId, listener, errorListener);
    }
}
