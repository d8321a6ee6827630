package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.DetailRequests;
import com.teltedor.brasavik.util.ApiRequests;

public class FavoriteRequests implements DetailRequests {
    @Override
    public Request loadByName(String name, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.uploadAttachment(name, listener, errorListener);
    }

    @Override
    public Request loadInt(int cursor, int timeout, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getOwnHouseLayouts(cursor, timeout, listener, errorListener);
    }

    @Override
    public Request loadIntsByName(String name, int cursor, int timeout, int max, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.searchHouseLayouts(name, cursor, timeout, max, listener, errorListener);
    }

    @Override
    public Request fetchByName(String name, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.updateHouseLayout(name, listener, errorListener);
    }
}
