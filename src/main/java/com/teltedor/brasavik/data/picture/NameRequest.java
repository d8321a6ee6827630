package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for name-based API requests */
public interface NameRequest {
    Request loadName(String sortType, Response.Listener<String> l, Response.ErrorListener el);
}
