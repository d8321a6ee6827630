/*
 * Implements ExtendedRequests by forwarding each call to the matching static method in
 * ApiRequests. The case list and case detail calls pass every argument through unchanged. The
 * design image call is the only one that reshapes its arguments before delegating. No state is
 * kept between calls.
 */
package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.ExtendedRequests;
import com.teltedor.brasavik.util.ApiRequests;

public class SearchRequestFactory implements ExtendedRequests {

    @Override
    public Request getCaseList(int houseType, int areaType, int styleType, int colorType,
                                int startIndex, int count, boolean isUc, Response.Listener<String> listener,
                                Response.ErrorListener errorListener) {
        // isUc is forwarded, and the order follows the interface.
        return ApiRequests.getCaseList(houseType, areaType, styleType, colorType, startIndex, count, isUc,
                listener, errorListener);
    }

    // The flag is not forwarded to the request
    @Override
    public Request getDesignCaseImages(int type, int style, int page, int count, boolean flag,
                                      Response.Listener<String> listener,
                                      Response.ErrorListener errorListener) {
        // ApiRequests.getDesignCaseImages is called with six arguments, so the boolean from the
        // interface has nowhere to go.
        return ApiRequests.getDesignCaseImages(type, style, page, count, listener, errorListener);
    }

    @Override
    public Request getCaseDetail(long cid, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // The long case id is passed as is.
        return ApiRequests.getCaseDetail(cid, listener, errorListener);
    }
}
