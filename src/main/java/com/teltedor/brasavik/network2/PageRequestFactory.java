/*
 * Implements QuadRequest by forwarding to ApiRequests.getDesignList. It holds no fields, so
 * instances are interchangeable.
 */
package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.QuadRequest;
import com.teltedor.brasavik.util.ApiRequests;

public class PageRequestFactory implements QuadRequest {

    @Override
    public Request getDesignList(int page, int rowCount, int styleType, int roomType, Response.Listener<String> listener,
                            Response.ErrorListener errorListener) {
        // The page and rowCount values reach ApiRequests as given, with no bounds checks.
        return ApiRequests.getDesignList(page, rowCount, styleType, roomType, listener, errorListener);
    }
}
