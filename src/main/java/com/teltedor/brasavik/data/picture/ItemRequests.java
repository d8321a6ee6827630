/*
 * Declares builders for third-party account login, binding and unbinding, user detail, a username
 * check and a Weixin access token exchange. The open-account calls identify the provider by an int
 * supplier code.
 */
package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for item API requests with named params */
public interface ItemRequests {
    Request unbindOpenAccount(int supplier, Response.Listener<String> listener, Response.ErrorListener errorListener);
    /**
     * Takes exactly the same parameters, in the same order, as bindOpenAccount. A caller can
     * therefore switch between logging in and binding without reshaping its arguments.
     */
    Request openLogin(int supplier, String uid, String token, String openid, String nickname, Response.Listener<String> listener, Response.ErrorListener errorListener);
    Request getUserDetail(long userId, Response.Listener<String> listener, Response.ErrorListener errorListener);
    /**
     * Same signature as ImageRequests.checkUsername.
     */
    Request checkUsername(String username, Response.Listener<String> listener, Response.ErrorListener errorListener);
    /**
     * The appId, secret and code strings are passed through as they are.
     */
    Request getWeixinAccessToken(String appId, String secret, String code, Response.Listener<String> listener, Response.ErrorListener errorListener);
    Request bindOpenAccount(int supplier, String uid, String token, String openid, String nickname, Response.Listener<String> listener, Response.ErrorListener errorListener);
}
