package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.ItemRequests;
import com.teltedor.brasavik.util.ApiRequests;

public class AccountRequests implements ItemRequests {
    @Override
    public Request loadByTriple(String name1, String name2, String name3, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getWeixinAccessToken(name1, name2, name3, listener, errorListener);
    }

    @Override
    public Request loadById(int id, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.unbindOpenAccount(id, listener, errorListener);
    }

    @Override
    public Request loadQuadStrings(int id, String name1, String name2, String name3, String name4, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.openLogin(id, name1, name2, name3, name4, listener, errorListener);
    }

    @Override
    public Request loadQuadStringsAlt(int id, String name1, String name2, String name3, String name4, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.bindOpenAccount(id, name1, name2, name3, name4, listener, errorListener);
    }

    @Override
    public Request loadByName(String username, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.checkUsername(username, listener, errorListener);
    }

    @Override
    public Request loadByUid(long uid, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getUserDetail(uid, listener, errorListener);
    }
}
