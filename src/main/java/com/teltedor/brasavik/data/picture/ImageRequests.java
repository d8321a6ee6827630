/*
 * Declares builders for a captcha image, a username check and mobile verification.
 */
package com.teltedor.brasavik.data.picture;

import android.graphics.Bitmap;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for image API requests */
public interface ImageRequests {
    /**
     * Unlike every other builder in this package, its listener receives a decoded Bitmap instead
     * of a String.
     */
    Request getCaptcha(Response.Listener<Bitmap> listener, Response.ErrorListener errorListener);
    Request checkUsername(String username, Response.Listener<String> listener, Response.ErrorListener errorListener);
    Request verifyMobile(String mobile, String verifyCode, Response.Listener<String> listener, Response.ErrorListener errorListener);
}
