package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for triple string API requests */
public interface TripleStringRequest {
    Request loadTriple(String type, String keyword, String status, Response.Listener<String> l, Response.ErrorListener el);
}
