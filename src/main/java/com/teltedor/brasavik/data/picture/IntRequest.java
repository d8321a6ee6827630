package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for int param API requests */
public interface IntRequest {
    /**
     * page and count are both int, so swapping them still compiles.
     */
    Request getAppList(int page, int count, Response.Listener<String> listener, Response.ErrorListener errorListener);
}
