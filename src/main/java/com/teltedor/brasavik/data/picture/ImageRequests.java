package com.teltedor.brasavik.data.picture;

import android.graphics.Bitmap;

import com.android.volley.Request;
import com.android.volley.Response;

/** Interface for image API requests */
public interface ImageRequests {
    Request loadBitmap(Response.Listener<Bitmap> l, Response.ErrorListener el);
    Request loadBitmapByUrl(String url, Response.Listener<String> l, Response.ErrorListener el);
    Request loadBitmapByPair(String url, String size, Response.Listener<String> l, Response.ErrorListener el);
}
