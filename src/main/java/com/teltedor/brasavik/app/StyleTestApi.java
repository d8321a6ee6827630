/*
 * Retrofit service with two absolute-URL endpoints: a GET for basic info and a POST that sends a
 * StyleTestResult as the request body; both emit the raw ResponseBody.
 */
package com.teltedor.brasavik.app;

import com.teltedor.brasavik.entity.StyleTestResult;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface StyleTestApi {

    @GET("http://designer.decor-app.example/api/common/basicInfo")
    Observable<ResponseBody> getBasicInfo();

    @POST("http://m.decor-app.example/zxxq/app/style_tests/")
    Observable<ResponseBody> postStyleTest(@Body StyleTestResult curStyle);
}
