/*
 * Declares builders for submitting a quote or an apply form and for reading the apply count.
 */
package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for mixed param API requests */
public interface MixedParamRequests {
    Request submitQuote(int cityId, int area, String mobile, int pageId, Response.Listener<String> listener, Response.ErrorListener errorListener);
    /**
     * Takes no parameters, so any filtering must come from the implementation.
     */
    Request getApplyCount(Response.Listener<String> listener, Response.ErrorListener errorListener);
    Request submitApply(String name, String mobile, int cityId, int pageId, Response.Listener<String> listener, Response.ErrorListener errorListener);
}
