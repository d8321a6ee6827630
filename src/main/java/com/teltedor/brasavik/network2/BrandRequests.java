package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.StringRequest2;
import com.teltedor.brasavik.util.ApiRequests;

public class BrandRequests implements StringRequest2 {
    @Override
    public Request loadString(String name, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getCaseDetailById(name, listener, errorListener);
    }
}
