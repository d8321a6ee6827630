package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.ExtendedRequests;
import com.teltedor.brasavik.util.ApiRequests;

public class SearchRequestFactory implements ExtendedRequests {

    @Override
    public Request loadExtended(int level, int houseId, int caseType, int style,
                                int sort, int page, boolean flag, Response.Listener<String> listener,
                                Response.ErrorListener errorListener) {
        return ApiRequests.getCaseList(level, houseId, caseType, style, sort, page, flag,
                listener, errorListener);
    }

    // The flag is not forwarded to the request
    @Override
    public Request loadExtendedShort(int style, int sort, int page, int size, boolean flag,
                                      Response.Listener<String> listener,
                                      Response.ErrorListener errorListener) {
        return ApiRequests.getDesignCaseImages(style, sort, page, size, listener, errorListener);
    }

    @Override
    public Request loadById(long id, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getCaseDetail(id, listener, errorListener);
    }
}
