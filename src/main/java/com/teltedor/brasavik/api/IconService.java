/*
 * Retrofit interface with one GET call. Its two int arguments become query parameters, and the raw
 * body comes back unparsed in an RxJava Observable.
 */
package com.teltedor.brasavik.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 底栏/首页活动图标接口
 */
public interface IconService {

    /**
     * An absolute URL, so Retrofit's base URL is ignored for this call.
     */
    @GET("http://m.decor.example/app/icons/")
    Observable<ResponseBody> getIcons(@Query("type") int type, @Query("category") int category);
}
