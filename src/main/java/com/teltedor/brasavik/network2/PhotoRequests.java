package com.teltedor.brasavik.network2;

import android.graphics.Bitmap;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.ImageRequests;
import com.teltedor.brasavik.util.ApiRequests;

/**
 * Implements ImageRequests by forwarding captcha fetching, username checks and mobile verification
 * to ApiRequests, returning each Request built there.
 */
public class PhotoRequests implements ImageRequests {
    @Override
    public Request getCaptcha(Response.Listener<Bitmap> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getCaptcha(listener, errorListener);
    }

    @Override
    public Request checkUsername(String username, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.checkUsername(username, listener, errorListener);
    }

    @Override
    public Request verifyMobile(String mobile, String verifyCode, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.verifyMobile(mobile, verifyCode, listener, errorListener);
    }
}
