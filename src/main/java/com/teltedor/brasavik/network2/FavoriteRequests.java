package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.DetailRequests;
import com.teltedor.brasavik.util.ApiRequests;

/**
 * Implements DetailRequests by forwarding attachment upload, house-layout listing and search, and
 * layout update to ApiRequests, returning each built Request without extra logic.
 */
public class FavoriteRequests implements DetailRequests {
    @Override
    public Request uploadAttachment(String path, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.uploadAttachment(path, listener, errorListener);
    }

    @Override
    public Request getOwnHouseLayouts(int start, int count, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getOwnHouseLayouts(start, count, listener, errorListener);
    }

    @Override
    public Request searchHouseLayouts(String query, int orderby, int start, int count, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.searchHouseLayouts(query, orderby, start, count, listener, errorListener);
    }

    @Override
    public Request updateHouseLayout(String houseFpath, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.updateHouseLayout(houseFpath, listener, errorListener);
    }
}
