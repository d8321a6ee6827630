/*
 * Implements StringPairRequests by forwarding sign-up, mobile verification and password reset to
 * ApiRequests. It keeps no fields, and each method returns exactly the Request that ApiRequests
 * builds.
 */
package com.teltedor.brasavik.network2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.StringPairRequests;
import com.teltedor.brasavik.util.ApiRequests;

public class UserRequestFactory implements StringPairRequests {

    @Override
    public Request signUp(String username, String password, int userType, String verifyCode,
                                Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // userType stays an int, and the strings keep the username, password, verifyCode order.
        return ApiRequests.signUp(username, password, userType, verifyCode, listener, errorListener);
    }

    @Override
    public Request verifyMobile(String mobile, String verifyCode, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Null or empty mobile values are not checked here.
        return ApiRequests.verifyMobile(mobile, verifyCode, listener, errorListener);
    }

    @Override
    public Request resetPassword(String username, String password, String verifyCode,
                              Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Arguments are forwarded in the order username, password, verifyCode.
        return ApiRequests.resetPassword(username, password, verifyCode, listener, errorListener);
    }
}
