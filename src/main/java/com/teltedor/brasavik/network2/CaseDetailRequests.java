package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.CountRequest;
import com.teltedor.brasavik.util.ApiRequests;

/**
 * Implements CountRequest with one call that passes start and count unchanged to
 * ApiRequests.getFavoriteArticles and returns its Request, without checking either value.
 */
public class CaseDetailRequests implements CountRequest {
    @Override
    public Request getFavoriteArticles(int start, int count, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getFavoriteArticles(start, count, listener, errorListener);
    }
}
