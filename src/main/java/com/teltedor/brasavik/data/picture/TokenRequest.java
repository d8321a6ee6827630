/*
 * Declares one request builder that takes a string id and answers through Volley listeners.
 */
package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for token-based API requests */
public interface TokenRequest {
    Request getGzDetail(String id, Response.Listener<String> listener, Response.ErrorListener errorListener);
}
