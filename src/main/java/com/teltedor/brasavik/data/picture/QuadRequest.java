package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for four-parameter API requests */
public interface QuadRequest {
    Request loadQuad(int param1, int param2, int param3, int param4, Response.Listener<String> listener, Response.ErrorListener errorListener);
}
