package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for token-based API requests */
public interface TokenRequest {
    Request loadToken(String token, Response.Listener<String> l, Response.ErrorListener el);
}
