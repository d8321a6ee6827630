package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.RangeRequests;
import com.teltedor.brasavik.util.ApiRequests;

public class ListingRequests implements RangeRequests {
    @Override
    public Request loadById(long id, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getSiteDetail(id, listener, errorListener);
    }

    @Override
    public Request loadRange(int id, String str, int quality, long longIndex, long longPage, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.submitEvaluation(id, str, quality, longIndex, longPage, listener, errorListener);
    }

    @Override
    public Request loadSpan(long longEval, long longListing, long longSpan, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getProcedureDetail(longEval, longListing, longSpan, listener, errorListener);
    }
}
