package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.StringRequest2;
import com.teltedor.brasavik.util.ApiRequests;

/**
 * Implements StringRequest2 by forwarding the string id and both listeners to
 * ApiRequests.getCaseDetailById and returning the Request it builds.
 */
public class BrandRequests implements StringRequest2 {
    @Override
    public Request getCaseDetailById(String id, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getCaseDetailById(id, listener, errorListener);
    }
}
