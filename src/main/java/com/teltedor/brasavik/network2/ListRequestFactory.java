/*
 * Implements IntSizeRequest by handing every argument straight to ApiRequests.getLiveList. It
 * keeps no state, so one instance can be shared.
 */
package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.IntSizeRequest;
import com.teltedor.brasavik.util.ApiRequests;

public class ListRequestFactory implements IntSizeRequest {

    @Override
    public Request getLiveList(int startIndex, int count, Response.Listener<String> listener,
                            Response.ErrorListener errorListener) {
        // No checks are made here, so values reach ApiRequests unchanged.
        return ApiRequests.getLiveList(startIndex, count, listener, errorListener);
    }
}
