/*
 * Declares builders for filtered case lists, design case images and a single case detail looked up
 * by a long id.
 */
package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Extended service data fetching requests */
public interface ExtendedRequests {
    Request getCaseList(int houseType, int areaType, int styleType, int colorType, int startIndex, int count, boolean isUc, Response.Listener<String> listener, Response.ErrorListener errorListener);
    /**
     * Callers should not rely on flag having an effect: SearchRequestFactory drops it before
     * calling ApiRequests.
     */
    Request getDesignCaseImages(int type, int style, int page, int count, boolean flag, Response.Listener<String> listener, Response.ErrorListener errorListener);
    Request getCaseDetail(long cid, Response.Listener<String> listener, Response.ErrorListener errorListener);
}
