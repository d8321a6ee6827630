package com.teltedor.brasavik.network2;

import android.graphics.Bitmap;

import com.android.volley.Request;
import com.android.volley.Response;
import com.teltedor.brasavik.data.picture.ImageRequests;
import com.teltedor.brasavik.util.ApiRequests;

public class PhotoRequests implements ImageRequests {
    @Override
    public Request loadBitmap(Response.Listener<Bitmap> listener, Response.ErrorListener errorListener) {
        return ApiRequests.getCaptcha(listener, errorListener);
    }

    @Override
    public Request loadBitmapByUrl(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.checkUsername(url, listener, errorListener);
    }

    @Override
    public Request loadBitmapByPair(String captcha, String token, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        return ApiRequests.verifyMobile(captcha, token, listener, errorListener);
    }
}
