/*
 * Declares one request builder that takes a string id and answers through Volley listeners.
 */
package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for name-based API requests */
public interface NameRequest {
    Request getSjsDetail(String id, Response.Listener<String> listener, Response.ErrorListener errorListener);
}
