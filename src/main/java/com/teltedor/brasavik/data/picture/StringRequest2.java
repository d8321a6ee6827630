package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for string search API requests */
public interface StringRequest2 {
    /**
     * Takes the case id as a String, while getCaseDetail takes a long.
     */
    Request getCaseDetailById(String id, Response.Listener<String> listener, Response.ErrorListener errorListener);
}
