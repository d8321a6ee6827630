package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.SearchRequests;
import com.teltedor.brasavik.util.ApiRequests;

public class NoticeRequests implements SearchRequests {
    @Override
    public Request searchMixed(String keyword, int cls, String key, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.changeUserInfo(keyword, cls, key, listener, errorListener);
    }

    @Override
    public Request searchByKeyword(String keyword, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.uploadAvatar(keyword, listener, errorListener);
    }

    @Override
    public Request loadAll(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getAppReleaseInfo(listener, errorListener);
    }

    @Override
    public Request loadById(long id, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getUserDetail(id, listener, errorListener);
    }
}
