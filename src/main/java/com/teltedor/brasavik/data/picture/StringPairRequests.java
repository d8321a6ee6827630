/*
 * Declares sign-up, mobile verification and password reset builders, implemented by
 * UserRequestFactory.
 */
package com.teltedor.brasavik.data.picture;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for string pair API requests */
public interface StringPairRequests {
    Request signUp(String username, String password, int userType, String verifyCode, Response.Listener<String> listener, Response.ErrorListener errorListener);
    /**
     * Same signature as ImageRequests.verifyMobile.
     */
    Request verifyMobile(String mobile, String verifyCode, Response.Listener<String> listener, Response.ErrorListener errorListener);
    /**
     * Takes username, then password, then verifyCode, all Strings, so their order must be kept.
     */
    Request resetPassword(String username, String password, String verifyCode, Response.Listener<String> listener, Response.ErrorListener errorListener);
}
