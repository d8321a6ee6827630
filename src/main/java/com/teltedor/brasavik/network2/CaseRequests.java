package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.IntPageRequest;
import com.teltedor.brasavik.util.ApiRequests;

/**
 * Implements IntPageRequest with one call that passes start and count unchanged to
 * ApiRequests.getOwnDesigns and returns its Request, without checking either value.
 */
public class CaseRequests implements IntPageRequest {
    @Override
    public Request getOwnDesigns(int start, int count, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getOwnDesigns(start, count, listener, errorListener);
    }
}
