package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for triple int API requests */
public interface TripleIntRequest {
    Request loadTriple(int cityId, int pageNum, int type, Response.Listener<String> l, Response.ErrorListener el);
}
