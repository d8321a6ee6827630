/*
 * Implements ItemRequests as a thin pass-through. Each method forwards its arguments unchanged to
 * the same-named static method of ApiRequests and returns the Volley Request built there, adding
 * no state, checks or defaults. The calls cover the Weixin access-token exchange, open-account
 * login, binding and unbinding, username checks and user detail lookup. Whatever happens to the
 * returned Request, such as queueing or cancelling it, is left to the caller.
 */
package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.ItemRequests;
import com.teltedor.brasavik.util.ApiRequests;

public class AccountRequests implements ItemRequests {
    @Override
    public Request getWeixinAccessToken(String appId, String secret, String code, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getWeixinAccessToken(appId, secret, code, listener, errorListener);
    }

    /**
     * supplier is forwarded as a plain int; its meaning is decided by ApiRequests.
     */
    @Override
    public Request unbindOpenAccount(int supplier, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.unbindOpenAccount(supplier, listener, errorListener);
    }

    @Override
    public Request openLogin(int supplier, String uid, String token, String openid, String nickname, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.openLogin(supplier, uid, token, openid, nickname, listener, errorListener);
    }

    /**
     * Takes the same parameters in the same order as openLogin, so a call meant for one compiles
     * unchanged against the other.
     */
    @Override
    public Request bindOpenAccount(int supplier, String uid, String token, String openid, String nickname, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.bindOpenAccount(supplier, uid, token, openid, nickname, listener, errorListener);
    }

    @Override
    public Request checkUsername(String username, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.checkUsername(username, listener, errorListener);
    }

    @Override
    public Request getUserDetail(long userId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getUserDetail(userId, listener, errorListener);
    }
}
