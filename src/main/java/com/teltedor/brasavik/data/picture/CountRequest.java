package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for page-based count API requests */
public interface CountRequest {
    Request loadCount(int page, int size, Response.Listener<String> l, Response.ErrorListener el);
}
