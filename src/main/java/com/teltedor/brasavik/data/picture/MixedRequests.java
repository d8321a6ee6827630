package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for mixed API requests */
public interface MixedRequests {
    Request loadAll(Response.Listener<String> l, Response.ErrorListener el);
    Request buildRequest(String keyword, String type, int page, String sort, int brandId, int styleId, int typeId, String name, int size, int status, Response.Listener<String> l, Response.ErrorListener el);
}
