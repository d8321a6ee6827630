package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.RangeRequests;
import com.teltedor.brasavik.util.ApiRequests;

/**
 * Implements RangeRequests by forwarding a site detail lookup, an evaluation submission and a
 * procedure detail lookup to ApiRequests, returning each built Request unchanged.
 */
public class ListingRequests implements RangeRequests {
    @Override
    public Request getSiteDetail(long siteId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getSiteDetail(siteId, listener, errorListener);
    }

    @Override
    public Request submitEvaluation(int score, String content, int impression, long procedureId, long evaluatedUser, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.submitEvaluation(score, content, impression, procedureId, evaluatedUser, listener, errorListener);
    }

    @Override
    public Request getProcedureDetail(long procedureId, long ownerId, long foremanId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getProcedureDetail(procedureId, ownerId, foremanId, listener, errorListener);
    }
}
