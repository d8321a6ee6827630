/*
 * Builds Retrofit service proxies, creating a new Retrofit instance on each call but backing it
 * with one of two lazily created, shared OkHttp clients. Both clients have 30-second connect, read
 * and write timeouts. The header client adds an AppInfo header from defaultToken and an
 * Authorization header from the access token in TokenStore, reading both on every request, so
 * changes take effect without rebuilding the client. Every service gets RxJava2 call adaptation
 * and fastjson conversion. createService and createRxService both use the header client.
 */
package com.brasavik.common.http;

import android.content.Context;
import android.text.TextUtils;

import com.brasavik.common.framework.BaseApplication;
import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.brasavik.common.store.TokenStore;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;

/**
 * 创建 Retrofit 接口（OkHttp + RxJava2），请求头带上 AppInfo
 */
public final class ApiClientFactory {

    /** AppInfo 请求头，由 BaseApplication 设置 */
    public static String defaultToken = "";

    /** 接口注解里都是完整地址，baseUrl 为空时用主站地址 */
    private static final String DEFAULT_BASE_URL = "http://m.decor.example/";

    /**
     * Created on first use inside the synchronized getClient, then shared by every service built
     * afterwards.
     */
    private static OkHttpClient headerClient;
    private static OkHttpClient plainClient;

    private ApiClientFactory() {
    }

    public static <T> T createService(Context context, String baseUrl, Class<T> service) {
        return create(context, baseUrl, service, true);
    }

    public static <T> T createRxService(Context context, String baseUrl, Class<T> service) {
        return create(context, baseUrl, service, true);
    }

    /**
     * @param withAppInfo 是否带 AppInfo 请求头
     */
    public static <T> T create(Context context, String baseUrl, Class<T> service, boolean withAppInfo) {
        // A null or empty baseUrl falls back to the default. Retrofit still requires a base URL
        // ending in '/' even when endpoint annotations give full URLs.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(TextUtils.isEmpty(baseUrl) ? DEFAULT_BASE_URL : baseUrl)
                .client(getClient(withAppInfo))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(Retrofit2ConverterFactory.create()) // @Body objects as JSON (StyleTestApi)
                .build();
        return retrofit.create(service);
    }

    /**
     * synchronized so that two threads creating services at once do not each build a client.
     */
    private static synchronized OkHttpClient getClient(boolean withAppInfo) {
        if (withAppInfo) {
            if (headerClient == null) {
                headerClient = newBuilder()
                        .addInterceptor(new Interceptor() {
                            @Override
                            public Response intercept(Chain chain) throws IOException {
                                Request.Builder builder = chain.request().newBuilder();
                                // Read at request time, so a token set after the client exists is
                                // still sent; an empty value adds no header.
                                if (!TextUtils.isEmpty(defaultToken)) {
                                    builder.header("AppInfo", defaultToken);
                                }
                                // 已登录时带上登录令牌（设计师、收藏等接口按令牌识别用户）
                                String accessToken = BaseApplication.instance == null ? "" : TokenStore.get("access_token");
                                if (!TextUtils.isEmpty(accessToken)) {
                                    builder.header("Authorization", accessToken);
                                }
                                return chain.proceed(builder.build());
                            }
                        })
                        .build();
            }
            return headerClient;
        } else {
            if (plainClient == null) {
                // Only the timeouts are set, with no header interceptor.
                plainClient = newBuilder().build();
            }
            return plainClient;
        }
    }

    private static OkHttpClient.Builder newBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
    }
}
