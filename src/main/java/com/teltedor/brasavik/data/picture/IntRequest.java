package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for int param API requests */
public interface IntRequest {
    Request loadInt(int userId, int page, Response.Listener<String> l, Response.ErrorListener el);
}
