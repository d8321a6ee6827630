/*
 * Declares one design list builder taking page, rowCount, style and room type, implemented by
 * PageRequestFactory.
 */
package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for four-parameter API requests */
public interface QuadRequest {
    Request getDesignList(int page, int rowCount, int styleType, int roomType, Response.Listener<String> listener, Response.ErrorListener errorListener);
}
