package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for keyword search API requests */
public interface KeywordRequest {
    /**
     * Takes a single String id and returns the body as a String.
     */
    Request getDesignPage(String id, Response.Listener<String> listener, Response.ErrorListener errorListener);
}
