/*
 * Declares one request builder that takes a string id and answers through Volley listeners.
 */
package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for code-based API requests */
public interface CodeRequest {
    Request getGzComments(String id, Response.Listener<String> listener, Response.ErrorListener errorListener);
}
