/*
 * A lazily created singleton that owns one NoHttp request queue. execute queues each request with
 * what = 0, so every listener callback sees the same what value.
 */
package com.teltedor.brasavik.api;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

/**
 * 执行 NoHttp 请求(AccountApi 使用)
 */
public class HttpManager {

    private static HttpManager instance;

    private RequestQueue requestQueue;

    private HttpManager() {
        requestQueue = NoHttp.newRequestQueue();
    }

    /**
     * synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    public <T> void execute(Request<T> request, OnResponseListener<T> listener) {
        requestQueue.add(0, request, listener);
    }
}
