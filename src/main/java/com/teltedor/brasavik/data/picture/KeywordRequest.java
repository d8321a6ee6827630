package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for keyword search API requests */
public interface KeywordRequest {
    Request searchByKeyword(String keyword, Response.Listener<String> l, Response.ErrorListener el);
}
