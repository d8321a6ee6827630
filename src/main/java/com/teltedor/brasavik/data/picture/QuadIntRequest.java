package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for quad int API requests */
public interface QuadIntRequest {
    Request loadQuad(int a, int b, int c, int d, Response.Listener<String> l, Response.ErrorListener el);
}
