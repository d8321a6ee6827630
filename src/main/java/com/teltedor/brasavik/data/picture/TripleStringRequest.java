/*
 * Declares one detail builder whose house, user and city ids are all passed as Strings.
 */
package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for triple string API requests */
public interface TripleStringRequest {
    Request getBaseDetail(String houseId, String userId, String cityId, Response.Listener<String> listener, Response.ErrorListener errorListener);
}
